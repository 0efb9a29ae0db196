/*
 * Reports each broadcast it receives to analytics under one fixed event name, with the intent's
 * action, possibly null, as its only property.
 */
package com.welvotec.unicorn.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.welvotec.unicorn.utils.Analytics

class DeviceStorageReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        Analytics.instance.track(
            eventName = "DeviceStorageBroadcastReceived",
            properties = mapOf("action" to intent.action)
        )
    }
}
