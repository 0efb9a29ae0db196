/*
 * Wraps Thread.fromData as an RxJava Function, so ThreadResponse streams can map straight to
 * Thread models.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.network.responses.ThreadResponse
import io.reactivex.functions.Function

object ThreadResponseMapper: Function<ThreadResponse, Thread> {
    override fun apply(it: ThreadResponse) = Thread.fromData(it)
}
