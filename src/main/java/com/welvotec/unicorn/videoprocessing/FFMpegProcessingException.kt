/*
 * Exception that ties a video processing failure to a recorded content id.
 */
package com.welvotec.unicorn.videoprocessing

class FFMpegProcessingException(val recordedContentId: String, message: String? = null) : Exception(message) {

}
