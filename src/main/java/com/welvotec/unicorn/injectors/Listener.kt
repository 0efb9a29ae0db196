package com.welvotec.unicorn.injectors

/**
 * Marker interface for listeners.
 */
interface Listener
