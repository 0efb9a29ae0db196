/*
 * Pairs the API base URL with the web host, as chosen by AppConfig.
 */
package com.welvotec.unicorn.config

data class ServerEndpointConfig(
        val API_URI: String,
        val TAPE_APP_HOST: String
)
