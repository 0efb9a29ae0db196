/*
 * Maps each Thread to its id in stream map steps.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Function

object ThreadIdMapper : Function<Thread, String> {
    override fun apply(thread: Thread) = thread.id
}
