/*
 * E-mail credentials sent by emailAuth and convertAccount, or inside AuthRequest by register;
 * NON_NULL drops unset names from the JSON.
 */
package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/** E-mail credentials; the names are only sent on sign-up. */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class EmailAuthRequest(
    @JsonProperty("email") val email: String,
    @JsonProperty("password") val password: String,
    @JsonProperty("firstName") val firstName: String? = null,
    @JsonProperty("lastName") val lastName: String? = null
) {
    /**
     * Declared in the body, so data-class equals and copy ignore it.
     */
    @JsonProperty("type")
    val type = "email"
}
