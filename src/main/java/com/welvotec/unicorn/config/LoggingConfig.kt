/*
 * Holds the single logging switch chosen by AppConfig.getLogging.
 */
package com.welvotec.unicorn.config

data class LoggingConfig(
        val QUIET_LOGGING: Boolean
)
