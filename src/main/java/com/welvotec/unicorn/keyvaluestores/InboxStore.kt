/*
 * Keeps the id of the last visited inbox in a private SharedPreferences file named INBOX, opened
 * lazily on first use; while AppConfig.isProjectSoccerEnabled() is false, reads ignore the stored
 * value.
 */
package com.welvotec.unicorn.keyvaluestores

import android.content.Context
import android.content.SharedPreferences
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.Inbox

class InboxStore {

    private val sharedPreferences: SharedPreferences by lazy {
        AppRegistry.instance.getContext().getSharedPreferences("INBOX", Context.MODE_PRIVATE)
    }

    private val key = "last_visited"

    fun getLastVisited():String {
        if (!AppConfig.isProjectSoccerEnabled()) {
            return Inbox.getSelfId()
        }
        // With nothing stored, as after clear, the default Inbox.getSelfId() is returned.
        return sharedPreferences.getString(key,Inbox.getSelfId())!!
    }

    fun clear() {
        sharedPreferences.edit().remove(key).apply()
    }

    fun setLastVisited(value:String) {
        sharedPreferences.edit().putString(key,value).apply()
    }
}
