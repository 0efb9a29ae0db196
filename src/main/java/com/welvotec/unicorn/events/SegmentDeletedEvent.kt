package com.welvotec.unicorn.events

/**
 * Pairs a segment position with the source it belongs to.
 */
class SegmentDeletedEvent(val position : Int, val source : String)
