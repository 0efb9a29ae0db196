/*
 * Provides an RxJava predicate over comment response lists that accepts every list it is given.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.CommentResponse
import io.reactivex.functions.Predicate

internal object CommentFilter : Predicate<List<CommentResponse>> {
  override fun test(unused: List<CommentResponse>): Boolean {
    return true
  }
}
