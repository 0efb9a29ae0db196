/*
 * Accepts a string only when it has at least six characters.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Predicate

object PasswordLengthPredicate : Predicate<String> {
    override fun test(t: String): Boolean {
        return t.length >= 6
    }
}
