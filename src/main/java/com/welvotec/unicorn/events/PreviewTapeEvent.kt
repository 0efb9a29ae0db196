package com.welvotec.unicorn.events

/**
 * Identifies recorded content by id only.
 */
class PreviewTapeEvent(val recordedContentId : String)
