/*
 * Wraps toString as an RxJava Function so a stream of CharSequence values, such as live EditText
 * text, can be mapped to immutable Strings that later edits cannot change.
 */
package com.welvotec.unicorn.utils

import io.reactivex.functions.Function

object CharSequenceToString: Function<CharSequence, String> {
    override fun apply(it: CharSequence) = it.toString()
}
