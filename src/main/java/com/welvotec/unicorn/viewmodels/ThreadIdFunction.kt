package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Function

/**
 * Maps a Thread to its id.
 */
internal object ThreadIdFunction : Function<Thread, String> {
    override fun apply(thread: Thread): String {
        return thread.id
    }
}
