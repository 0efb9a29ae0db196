package com.welvotec.unicorn.injectors

/**
 * A [Listener] that does nothing.
 */
class NoOpListener: Listener
