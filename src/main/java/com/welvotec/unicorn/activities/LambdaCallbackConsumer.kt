package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an Rx consumer.
 */
internal class LambdaCallbackConsumer(val function: (Any?) -> Unit) : Consumer<Any>
{
    /**
     * Null values are passed through to the function unchanged.
     */
    override fun accept(t: Any?)
    {
        function.invoke(t)
    }
}
