package com.welvotec.unicorn.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.welvotec.unicorn.dal.models.Session

class ConnectivityReceiver: BroadcastReceiver() {
    /**
     * A missing EXTRA_NO_CONNECTIVITY extra defaults to false and is treated as connected, so the
     * session is notified then too.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        // This is used to detect connection changes; the session is notified once connected.
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false)) {
            Session.saveCurrentSession()
        }
    }
}
