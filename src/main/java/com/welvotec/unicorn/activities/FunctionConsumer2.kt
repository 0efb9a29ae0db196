/*
 * Adapts a Kotlin function into an RxJava Consumer, passing each item straight through.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

class FunctionConsumer2<T: Any>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }

}
