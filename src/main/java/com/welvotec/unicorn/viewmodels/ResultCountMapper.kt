package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Function

object ResultCountMapper : Function<io.realm.Ea<Comment>, Int> {

    /**
     * Emits the current size, which is zero for empty results.
     */
    override fun apply(results: io.realm.Ea<Comment>) = count(results)

    fun count(results: io.realm.Ea<Comment>) = results.size
}
