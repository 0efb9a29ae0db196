/*
 * Adapts a Kotlin (T) -> Unit lambda to an RxJava Consumer.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

internal class KotlinFunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) { function.invoke(t) }
}
