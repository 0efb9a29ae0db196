/*
 * Watches page load progress for WebViewActivity and acts only when progress reaches 100. At that
 * point it tracks the load and hides the loading indicator with GONE, so the indicator takes no
 * layout space.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics

class WebViewProgressClient(
        private val activity: WebViewActivity
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, progress: Int) {
        if (progress == 100) {
            Analytics.instance.trackWithSource("WebViewLoaded", activity.metricsSource)
            activity.findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.GONE
        }
    }
}
