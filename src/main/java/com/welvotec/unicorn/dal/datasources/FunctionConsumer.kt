package com.welvotec.unicorn.dal.datasources

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to the RxJava Consumer interface so it can be passed where a Consumer is
 * required.
 */
class FunctionConsumer(private val function: (Any) -> Unit): Consumer<Any> {
    override fun accept(value: Any) {
        function(value)
    }

}

/**
 * The same adapter for a lambda taking one type.
 */
fun <T> FunctionConsumer(function: (T) -> Unit): Consumer<T> = Consumer { function(it) }
