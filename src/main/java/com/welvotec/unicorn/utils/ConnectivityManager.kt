/*
 * Shows a single top-aligned toast with a custom layout whenever a ClearEvent arrives on the event
 * bus. The toast and its view are built once, in the constructor, from the application context,
 * and every event reuses them. The shared instance is created on first access to instance.
 */
package com.welvotec.unicorn.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.events.ClearEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** This class is singleton, thread-safe and lazy-initialized. */
class ConnectivityManager private constructor() {
    private var connectivityToast: Toast?
    init {
        val context = AppRegistry.instance.context
        connectivityToast = Toast(context)
        connectivityToast?.setGravity(Gravity.TOP, 0, 0)
        val toastView = LayoutInflater.from(context).inflate(R.layout.toast_no_connectivity, null, false)
        connectivityToast?.setView(toastView)
    }

    /**
     * EventBus delivers this on the main thread, which is where the toast can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoConnectivityEvent(event: ClearEvent) {
        // Only show the toast when its view exists and is not already on screen
        if (connectivityToast?.view?.isShown == false) {
            connectivityToast?.show()
        }
    }

    companion object {
        val instance: ConnectivityManager by lazy { Holder.connectivityManager }
    }

    private object Holder {
        val connectivityManager = ConnectivityManager()
    }
}
