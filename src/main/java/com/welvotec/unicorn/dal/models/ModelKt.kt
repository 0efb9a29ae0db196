package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.utils.GlobalCache
import io.realm.Realm
import io.realm.RealmObject
import com.welvotec.unicorn.transactions.WriteTransaction

fun <T : Model<T>> T.updateModel(block: (T) -> Unit) {
    return dataSource.save(this, block)
}

/**
 * Delegates to the data source's refresh.
 */
fun <T : Model<T>> T.refreshModel() {
    return dataSource.refresh(this)
}

fun <T : Model<T>> T.executeInRealm(block: (Realm, T) -> Unit) {
    return dataSource.save(this, block)
}

fun <T : Model<T>> T.copyFromRealm(): T {
    return dataSource.detach(this)
}

/**
 * Caches the given value under this model's primary id, or removes the cached entry when no value is given
 */
fun <T : Model<T>> T.cacheValue(value: Any? = null) {
    // Passing no value, or null, removes the entry for this primary id instead of storing null.
    if (value != null) {
        GlobalCache.cache[this.primaryId] = value
    } else {
        GlobalCache.cache.remove(this.primaryId)
    }
}

/**
 * Removes this model from its Realm.
 */
fun <T : Model<T>> T.delete() = WriteTransaction.execute { (this@delete as RealmObject).deleteFromRealm() }
