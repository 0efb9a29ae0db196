package com.welvotec.unicorn.events

/**
 * Carries a single pinned state.
 */
class SessionRefreshEvent(val enabled : Boolean)
