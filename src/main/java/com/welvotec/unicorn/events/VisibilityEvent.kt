/*
 * Holds one visible flag, fixed when the event is created.
 */
package com.welvotec.unicorn.events

class VisibilityEvent(val visible : Boolean)
