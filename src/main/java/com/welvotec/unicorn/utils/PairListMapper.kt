/*
 * Returns the given list unchanged, so it can serve as an RxJava iterable mapper.
 */
package com.welvotec.unicorn.utils

import io.reactivex.functions.Function

internal object PairListMapper : Function<List<Pair<String, Long>>, List<Pair<String, Long>>> {
    override fun apply(it: List<Pair<String, Long>>): List<Pair<String, Long>> {
        return it
    }
}
