package com.welvotec.unicorn.activities

import io.reactivex.functions.Action

/**
 * Completion callback with nothing to do.
 */
object NoOpCompletionAction : Action {
    /**
     * One shared object serves every subscriber that ignores completion.
     */
    override fun run() {}
}
