/*
 * Calls the wrapped function with each value and drops its return value.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

class ValueConsumer(private val function: (Any?) -> Any?)
    : Consumer<Any?> {
    override fun accept(o: Any?) {
        function(o)
    }
}
