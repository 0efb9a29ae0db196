package com.welvotec.unicorn.network.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A recording template: body is its instructions, title the prefilled thread title, maxLength the
 * longest recording in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TemplateResponse(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("body") val body: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("isPrivate") val isPrivate: Boolean = false,
    @JsonProperty("maxLength") val maxLength: Int = 90,
    @JsonProperty("iconName") val iconName: String? = null
) : DataResponse {
    // The names TemplateDataSource reads them by.
    val info get() = body
    /**
     * Read-only aliases with no state of their own. A data class's equals, hashCode and copy use
     * only constructor values, so they ignore these.
     */
    val prefill get() = title
    val isBlind get() = isPrivate
    val durationLimit get() = maxLength
}
