/*
 * One process-wide concurrent map from string keys to arbitrary values.
 */
package com.welvotec.unicorn.utils

import java.util.concurrent.ConcurrentHashMap

class GlobalCache {
    companion object {
        @JvmField
        val cache: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    }
}
