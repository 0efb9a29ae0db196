/*
 * Returns the first PostStats of a Realm result; ValidRealmListFilter tests for the non-empty
 * result this needs.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PostStats
import io.reactivex.functions.Function

object FirstPostMapper : Function<io.realm.RealmResults<PostStats>, PostStats> {

    override fun apply(result: io.realm.RealmResults<PostStats>) = result.first()!!
}
