/*
 * Wraps a Kotlin lambda as an RxJava Function, applying it unchanged.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Function

class FunctionMapper(private val function: (Any) -> Any) : Function<Any, Any> {

    override fun apply(t: Any): Any = function(t)
}
