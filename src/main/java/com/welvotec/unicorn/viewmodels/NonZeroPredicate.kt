/*
 * Passes only non-zero integers, dropping the 0 that means no toast.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Predicate

internal object NonZeroPredicate : Predicate<Int> {
    override fun test(it: Int): Boolean {
        return it != 0
    }
}
