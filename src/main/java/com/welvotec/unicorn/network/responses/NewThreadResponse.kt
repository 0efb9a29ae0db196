package com.welvotec.unicorn.network.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three fields are nullable and unknown JSON keys are ignored, so a partial server payload
 * still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class NewThreadResponse(
    @JsonProperty("thread")
    @get:JvmName("threadValue")
    val thread: ThreadResponse?,
    @JsonProperty("uploadInfo")
    @get:JvmName("uploadInfoValue")
    val uploadInfo: UploadInfoResponse?,
    @JsonProperty("publicUrl")
    val publicUrl: String?
): DataResponse
{
    // The JVM getters, under the call form PostDataSource reads them by.
    fun getThread() = thread
    fun getUploadInfo() = uploadInfo
}
