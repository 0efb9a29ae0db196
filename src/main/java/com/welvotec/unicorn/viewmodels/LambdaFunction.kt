/*
 * Adapts a Kotlin function to an RxJava Function and returns its result unchanged.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Function

class LambdaFunction(private val function: (Any?) -> Any?)
    : Function<Any?, Any?> {
    override fun apply(t: Any): Any? =
            function(t)
}
