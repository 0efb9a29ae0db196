/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each value straight to it.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

internal class LambdaConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) = function(value)
}
