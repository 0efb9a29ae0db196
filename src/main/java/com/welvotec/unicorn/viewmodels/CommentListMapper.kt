/*
 * Copies the live query results into unmanaged objects through the Realm that ThreadedRealmManager
 * returns, so the list can be used apart from that Realm.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.utils.ThreadedRealmManager
import io.reactivex.functions.Function
import io.realm.RealmResults

object CommentListMapper : Function<RealmResults<Comment>, List<Comment>> {
    override fun apply(results: RealmResults<Comment>): List<Comment> =
            ThreadedRealmManager.getRealm().copyFromRealm(results)
}
