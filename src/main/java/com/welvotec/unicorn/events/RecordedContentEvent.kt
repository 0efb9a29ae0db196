/*
 * Holds the id of one recorded content item, immutable once built.
 */
package com.welvotec.unicorn.events

class RecordedContentEvent(val recordedContentId : String)
