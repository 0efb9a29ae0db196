package com.welvotec.unicorn.injectors

/**
 * A component whose state can be reset.
 */
interface Resettable {

    /**
     * Reset the [Resettable]'s state.
     */
    fun reset()
}
