/*
 * Adapts a Kotlin (T) -> R lambda to an RxJava Function and returns the lambda's result.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Function

internal class KotlinFunctionMapper<T, R>(private val function: (T) -> R) : Function<T, R> {

    override fun apply(t: T): R {
        return function.invoke(t)
    }
}
