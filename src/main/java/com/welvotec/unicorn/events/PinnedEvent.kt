/*
 * Holds a single enabled flag that cannot change after construction.
 */
package com.welvotec.unicorn.events

class PinnedEvent(val enabled : Boolean)
