package com.welvotec.unicorn.events

/**
 * Identifies a thread by id only.
 */
class ViewPostEvent(val threadId: String )
