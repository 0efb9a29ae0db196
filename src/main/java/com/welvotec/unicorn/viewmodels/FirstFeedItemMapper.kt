/*
 * Returns the first Thread of a Realm result, so the result must not be empty.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Function

object FirstFeedItemMapper : Function<io.realm.RealmResults<Thread>, Thread> {

    override fun apply(result: io.realm.RealmResults<Thread>) = result.first()!!
}
