/*
 * Generic base for data sources tied to one Realm model class: queries run on the Realm from
 * ThreadedRealmManager, and writes go through WriteTransaction. Subclasses supply makeWithId and
 * build, and may supply refresh. The defaults throw IllegalAccessException, so calling one that
 * was not overridden fails at runtime. buildAndSave and getOrCreate chain these hooks: build a
 * model, save it, then read the stored object back by id, creating an id-only record when none
 * exists.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Model
import com.welvotec.unicorn.network.responses.ApiResponseMarker
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.transactions.WriteTransaction
import com.welvotec.unicorn.utils.ThreadedRealmManager
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

open class ModelDataSource<T : Model<T>>(private val modelClass: Class<T>) {
    /**
     * A getter, so each access calls ThreadedRealmManager.getRealm() again instead of holding one
     * Realm instance.
     */
    protected val realm get() = ThreadedRealmManager.getRealm()

    open fun makeWithId(id: String): Unit {
        throw IllegalAccessException("Must override makeWithId method")
    }

    // Override build() to transform data into a specific model
    open fun build(response: DataResponse): T {
        throw IllegalAccessException("Must override build(response: IDataSource) method")
    }

    open fun build(response: ApiResponseMarker): T {
        throw IllegalAccessException("Must override build(response: PagedJsonArrayResponse) method")
    }

    open fun refresh(model: T): Unit {
        throw IllegalAccessException("Must override refresh method")
    }

    open fun buildAndSave(data: DataResponse): T {
        val models = build(data)
        this.save(models)
        // The model is looked up again by primaryId, so the caller gets the object returned by the
        // Realm query, not the built instance.
        return getOrCreate(models.primaryId)
    }

    open fun detach(model: T): T {
        // copyFromRealm returns an unmanaged in-memory copy; changes to it are not written back to
        // the Realm.
        return realm.copyFromRealm(model)
    }

    open fun getOrCreate(id: String): T {
        var found = findById(id)
        if (found == null) {
            makeWithId(id)
            found = findById(id)
        }
        // If findById still finds nothing after makeWithId, the !! throws NullPointerException.
        return found!!
    }

    open fun where(): RealmQuery<T> {
        return realm.where(modelClass)
    }

    open fun findAll(): RealmResults<T> {
        return realm.where(modelClass).findAll()
    }

    open fun findAllSync(): RealmResults<T> {
        return realm.where(modelClass).findAllAsync()
    }

    /**
     * Both lookups match on the field named "id"; findById returns the first match, or null when
     * none exists.
     */
    open fun findAllById(id: String): RealmResults<T> {
        return realm.where(modelClass).equalTo("id", id).findAll()
    }

    open fun findById(id: String): T? {
        return realm.where(modelClass).equalTo("id", id).findFirst()
    }

    open fun save(model: T) {
        // copyToRealmOrUpdate inserts the model or overwrites the stored object that has the same
        // primary key.
        WriteTransaction.execute { realm ->
            realm.copyToRealmOrUpdate(model)
        }
    }

    open fun save(model: T, block: (T) -> Unit) {
        WriteTransaction.execute(model, block)
    }

    open fun save(model: T, block: (Realm, T) -> Unit) {
        WriteTransaction.execute(model, block)
    }

}
