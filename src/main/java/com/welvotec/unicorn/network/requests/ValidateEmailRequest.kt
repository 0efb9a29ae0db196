/*
 * Body of validateEmail, serialized as {"email": ...} with the address to check.
 */
package com.welvotec.unicorn.network.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class ValidateEmailRequest(@JsonProperty("email") val email: String)
