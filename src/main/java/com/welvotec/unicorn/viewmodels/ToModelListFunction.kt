/*
 * Builds a new mutable list holding copyFromRealm() of each account, in the RealmList's order. An
 * empty RealmList gives an empty list.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.copyFromRealm
import io.realm.RealmList
import io.reactivex.functions.Function

object ToModelListFunction : Function<RealmList<Account>, List<Account>> {
    override fun apply(t: RealmList<Account>): List<Account> {
        val list: MutableList<Account> = mutableListOf()
        for (i in t) {
            list.add(i.copyFromRealm())
        }

        return list
    }
}
