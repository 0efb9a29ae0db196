package com.welvotec.unicorn.transactions

import com.welvotec.unicorn.utils.ThreadedRealmManager
import io.realm.Realm

/**
 * Writes on the calling thread's Realm. A write started inside another one joins it, since Realm
 * transactions can't nest.
 */
object WriteTransaction {
    fun execute(block: (Realm) -> Unit) {
        val realm = ThreadedRealmManager.getRealm()
        if (realm.isInTransaction) {
            block(realm)
        } else {
            realm.executeTransaction { block(it) }
        }
    }

    fun <T> execute(model: T, block: (T) -> Unit) = execute { _ -> block(model) }

    fun <T> execute(model: T, block: (Realm, T) -> Unit) = execute { realm -> block(realm, model) }
}
