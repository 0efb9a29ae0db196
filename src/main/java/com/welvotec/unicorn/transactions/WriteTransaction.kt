package com.welvotec.unicorn.transactions

import com.welvotec.unicorn.utils.ThreadedRealmManager
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject

/**
 * Writes on the calling thread's Realm. A write started inside another one joins it, since Realm
 * transactions can't nest.
 */
object WriteTransaction {
    fun execute(block: (Realm) -> Unit) {
        val realm = ThreadedRealmManager.getRealm()
        // A joined block commits or rolls back together with the outer transaction.
        if (realm.isInTransaction) {
            block(realm)
        } else {
            realm.executeTransaction { block(it) }
        }
    }

    /**
     * A model read out of the Realm (detached) is written back after the block.
     */
    fun <T> execute(model: T, block: (T) -> Unit) = execute { realm ->
        block(model)
        // Runs after the block, so the model is copied with the block's changes.
        writeBack(realm, model)
    }

    fun <T> execute(model: T, block: (Realm, T) -> Unit) = execute { realm ->
        block(realm, model)
        writeBack(realm, model)
    }

    private fun <T> writeBack(realm: Realm, model: T) {
        // Managed objects were written in place already. copyToRealmOrUpdate needs the model class
        // to have a primary key.
        if (model is RealmModel && !RealmObject.isManaged(model)) {
            realm.copyToRealmOrUpdate(model)
        }
    }

    operator fun invoke(block: (Realm) -> Unit) = execute(block)
}
