package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

/** Credentials of a guest: none but the type. */
class AnonymousAuthRequest {
    /**
     * A fixed value; AuthRequest reads it as the network name.
     */
    @JsonProperty("type")
    val type = "anonymous"
}
