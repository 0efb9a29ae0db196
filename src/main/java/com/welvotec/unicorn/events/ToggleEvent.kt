/*
 * Carries one enabled flag that cannot change after construction.
 */
package com.welvotec.unicorn.events

class ToggleEvent(val enabled : Boolean)
