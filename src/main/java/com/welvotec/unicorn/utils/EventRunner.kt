package com.welvotec.unicorn.utils

/**
 * Wrapper class used to run object functions as events
 */
internal object EventRunner {

    fun onEvent(event: String, func: () -> Unit) = runOnEvent(event, func)

    /**
     * Run provided function
     *
     * @param event Event name
     * @param func Function to be run
     */
    fun runOnEvent(event: String, func: () -> Unit) {
        // The event name is ignored. func runs at once on the calling thread.
        func()
    }

}
