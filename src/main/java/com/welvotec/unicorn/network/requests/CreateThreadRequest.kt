/*
 * Jackson-mapped payload with thread creation settings: duration values, blind and public flags,
 * optional title and sender, and recipients; it is typed as a DataResponse.
 */
package com.welvotec.unicorn.network.requests

import com.welvotec.unicorn.network.responses.DataResponse
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped rather than failing deserialization; postSessionId and
 * contentKeys default to null when omitted from a Kotlin call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreateThreadRequest(
    @JsonProperty("duration") val duration: Long,
    @JsonProperty("durationLimit") val durationLimit: Int,
    @JsonProperty("isBlind") val isBlind: Boolean,
    @JsonProperty("title") val title: String?,
    @JsonProperty("from") val from: String?,
    @JsonProperty("to") val to: Array<String>,
    @JsonProperty("isPublic") val isPublic: Boolean,
    @JsonProperty("postSessionId") val postSessionId: String? = null,
    @JsonProperty("contentKeys") val contentKeys: Array<String>? = null
): DataResponse
