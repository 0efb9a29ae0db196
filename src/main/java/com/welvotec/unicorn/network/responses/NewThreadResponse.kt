/*
 * Carries the JSON reply for a new thread; its thread, upload info and public URL may each be
 * null, and unknown fields are skipped.
 */
package com.welvotec.unicorn.network.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class NewThreadResponse(
    @JsonProperty("thread")
    val thread: ThreadResponse?,
    @JsonProperty("uploadInfo")
    val uploadInfo: UploadInfoResponse?,
    @JsonProperty("publicUrl")
    val publicUrl: String?
): DataResponse
