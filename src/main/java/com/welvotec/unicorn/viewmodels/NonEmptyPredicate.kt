/*
 * RxJava predicate that passes a string only if it has one or more characters.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Predicate

internal object NonEmptyPredicate : Predicate<String> {
    override fun test(it: String): Boolean {
        return it.isNotEmpty()
    }
}
