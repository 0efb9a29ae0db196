/*
 * Writes messages to the Android log under the tag Unicorn at the level each method names; log and
 * info both use the info level.
 */
package com.welvotec.unicorn.utils

import android.util.Log

/**
 * The app's logger: writes to the Android log under one tag.
 */
class Logger private constructor() {
    fun log(message: String?) {
        // A null message is logged as the text null.
        Log.i(TAG, message ?: "null")
    }

    fun debug(message: String?) {
        Log.d(TAG, message ?: "null")
    }

    fun info(message: String?) {
        Log.i(TAG, message ?: "null")
    }

    fun warn(message: String?) {
        Log.w(TAG, message ?: "null")
    }

    fun error(message: String?) {
        Log.e(TAG, message ?: "null")
    }

    companion object {
        private const val TAG = "Unicorn"
        private val logger = Logger()

        @JvmStatic
        fun getInstance(): Logger = logger
    }
}
