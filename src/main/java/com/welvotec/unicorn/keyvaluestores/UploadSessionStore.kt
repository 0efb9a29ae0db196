/*
 * Keeps one upload session id in a private "UPLOAD_SESSION" preferences file, opened lazily. A
 * read returns an empty string until an id has been set.
 */
package com.welvotec.unicorn.keyvaluestores

import android.content.Context
import android.content.SharedPreferences
import com.welvotec.unicorn.AppRegistry

class UploadSessionStore {

    private val sharedPreferences: SharedPreferences by lazy {
        AppRegistry.instance.getContext().getSharedPreferences("UPLOAD_SESSION", Context.MODE_PRIVATE)
    }

    private val key = "last_upload_session_id"

    fun getUploadSessionId(): String = sharedPreferences.getString(key, "")!!

    fun setUploadSessionId(value: String) {
        // apply writes in the background and replaces any earlier id.
        sharedPreferences.edit().putString(key, value).apply()
    }
}
