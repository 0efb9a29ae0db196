package com.welvotec.unicorn.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The body of an error response. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ApiError(@JsonProperty("message") val message: String?)
