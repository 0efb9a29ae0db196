package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Function

object FirstFeedItemMapper : Function<io.realm.Ea<Thread>, Thread> {

    /**
     * Assumes upstream filtering has removed empty results.
     */
    override fun apply(result: io.realm.Ea<Thread>) = result.first()!!
}
