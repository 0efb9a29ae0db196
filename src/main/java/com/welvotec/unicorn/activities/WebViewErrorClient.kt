/*
 * Reports page loading errors for WebViewActivity: each error callback is tracked under the
 * activity's metrics source and shown to the user as a long toast.
 */
package com.welvotec.unicorn.activities

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.welvotec.unicorn.utils.Analytics

class WebViewErrorClient(
        private val activity: WebViewActivity
) : WebViewClient() {
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        Analytics.instance.trackWithSource("WebViewError", activity.metricsSource)
        Toast.makeText(activity, "Could not load page", Toast.LENGTH_LONG).show()
    }
}
