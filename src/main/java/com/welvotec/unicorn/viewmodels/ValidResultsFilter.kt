/*
 * Passes a Comment result only while it is valid, and unlike the other filters it also lets an
 * empty result through.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Predicate

object ValidResultsFilter : Predicate<io.realm.RealmResults<Comment>> {

    override fun test(it: io.realm.RealmResults<Comment>) = it.isValid
}
