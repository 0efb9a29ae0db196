package com.welvotec.unicorn.utils

/**
 * Tracks an event with the screen or part it came from.
 */
fun Analytics.trackWithSource(action: String, source: String, properties: Map<String, Any?> = emptyMap()) =
        trackWithSource(eventName = action, source = source, properties = properties)
