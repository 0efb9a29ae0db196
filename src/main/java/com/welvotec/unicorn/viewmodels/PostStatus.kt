/*
 * Post states with a lenient parser that falls back to POSTED for empty or unknown input.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.utils.Logger

enum class PostStatus {
    POSTING,
    POSTED,
    FAILED_ONLINE,
    FAILED_OFFLINE;

    companion object {
        fun fromString(value: String): PostStatus {
            if (value.isNotEmpty()) {
                try {
                    // valueOf matches names exactly, so "posted" throws, is logged, and yields
                    // POSTED.
                    return valueOf(value)
                } catch (e: Exception) {
                    Logger.getInstance().warn("Failed to parse $value. $e")
                }
            }

            return POSTED
        }
    }
}
