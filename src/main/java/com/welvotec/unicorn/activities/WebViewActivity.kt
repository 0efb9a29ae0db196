/*
 * Shows a web page in a WebView, with a toolbar only when a title extra is supplied. onCreate
 * shows the loading indicator and attaches progress and error clients built around this activity.
 * It then loads the web_view_url extra, adding a Bearer Authorization header when a non-empty
 * authorization extra is present.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import java.util.LinkedHashMap

class WebViewActivity : BaseActivity(Screen.WEB_VIEW) {
    private val METRICS_SOURCE = "WebViewActivity"

    private fun configureToolbar() {
        // With a null default, a missing title leaves the toolbar and its border at their layout
        // visibility.
        val title = intent.extras!!.getString("web_view_title", null)
        if (title != null) {
            findViewById<View>(ViewIds.unicorn_toolbar_border).visibility = View.VISIBLE
            findViewById<ViewGroup>(ViewIds.unicorn_toolbar).visibility = View.VISIBLE
            findViewById<Toolbar>(ViewIds.unicorn_toolbar).title = title
            setSupportActionBar(findViewById(ViewIds.unicorn_toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            findViewById<Toolbar>(ViewIds.unicorn_toolbar).navigationIcon = resources.getDrawable(R.drawable.ic_navigate_back_black)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web_view)

        configureToolbar()

        findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.VISIBLE

        findViewById<WebView>(ViewIds.web_view).webChromeClient = WebViewProgressClient(this)
        findViewById<WebView>(ViewIds.web_view).webViewClient = WebViewErrorClient(this)

        val url = intent.extras!!.getString("web_view_url")
        val authorization = intent.extras!!.getString("authorization")
        // Stays empty when no token is given, so loadUrl sends no extra headers.
        val headers = LinkedHashMap<String, String>()
        if (authorization != null && !authorization.isEmpty()) {
            headers["Authorization"] = "Bearer $authorization"
        }

        findViewById<WebView>(ViewIds.web_view).loadUrl(url, headers)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow acts like back; returning true marks the event as handled.
        onBackPressed()
        return true
    }
}
