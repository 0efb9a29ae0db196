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
