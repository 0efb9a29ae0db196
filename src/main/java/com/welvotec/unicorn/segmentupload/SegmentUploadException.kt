/*
 * Signals a failed segment upload, naming the content id passed to the delegate.
 */
package com.welvotec.unicorn.segmentupload

class SegmentUploadException(val recordedContentId: String, message: String? = null) : Exception(message)
