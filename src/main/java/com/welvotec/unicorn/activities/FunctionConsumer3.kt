/*
 * Wraps a Kotlin lambda as an RxJava Consumer; the lambda's return value is discarded.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

internal class FunctionConsumer3(private val callback: (Any?) -> Any) : Consumer<Any?> {

  override fun accept(o: Any?) {
    callback(o)
  }

}
