/*
 * Stops a request before it reaches the network when the system reports no active network: it
 * posts a ClearEvent on the default EventBus, then throws HttpErrorException with code 69, so
 * nothing further down the chain runs.
 */
package com.welvotec.unicorn.network.internal

import android.content.Context
import android.net.ConnectivityManager
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.events.ClearEvent
import com.welvotec.unicorn.network.HttpErrorException
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class ConnectivityInterceptor : Interceptor {

    private val connectivityManager
        get() = connectivityManagerDelegate

    /**
     * Looked up from the app context on first use, then kept for the life of this interceptor.
     */
    private val connectivityManagerDelegate by lazy {
        AppRegistry.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        @Suppress("DEPRECATION")
        if (connectivityManager.activeNetworkInfo == null) {
            EventBus.getDefault().post(ClearEvent())

            throw HttpErrorException(69, "no internet connection")
        }

        return chain.proceed(chain.request())
    }
}
