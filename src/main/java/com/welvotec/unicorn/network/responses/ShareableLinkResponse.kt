/*
 * Holds a non-null public URL and can build one from a new-thread reply when that reply has a
 * usable URL.
 */
package com.welvotec.unicorn.network.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShareableLinkResponse(
    @JsonProperty("publicUrl") val publicUrl: String)
    : DataResponse {
    companion object {
        fun fromNewThread(response: NewThreadResponse): ShareableLinkResponse? {
            val publicUrl = response.publicUrl
            // A null or empty URL yields null rather than a link.
            if (publicUrl.isNullOrEmpty()) return null
            return ShareableLinkResponse(publicUrl = publicUrl)
        }
    }
}
