package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A login or sign-up with e-mail or guest credentials; network names the kind of credentials
 * ("email" or "anonymous").
 */
data class AuthRequest(@JsonProperty("credentials") val credentials: Any) {
    /**
     * Throws ClassCastException for credentials that are neither EmailAuthRequest nor
     * AnonymousAuthRequest.
     */
    val network: String
        get() = if (credentials is EmailAuthRequest) credentials.type else (credentials as AnonymousAuthRequest).type

    /**
     * Kept out of the JSON; the address already sits inside credentials.
     */
    val email: String?
        @JsonIgnore get() = (credentials as? EmailAuthRequest)?.email
}
