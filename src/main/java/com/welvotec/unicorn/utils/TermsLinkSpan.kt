/*
 * Clickable span for the terms link that works like PrivacyLinkSpan. A tap logs TermsButtonPressed
 * with the given source, then opens WebViewActivity with the terms address in the web_view_url
 * extra.
 */
package com.welvotec.unicorn.utils

import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.welvotec.unicorn.activities.WebViewActivity

/**
 * The given context is passed as is to startActivity. Unlike RoadBlockLauncher, no
 * FLAG_ACTIVITY_NEW_TASK is added.
 */
class TermsLinkSpan internal constructor(private val source: String, private val context: Context) : ClickableSpan(){
    override fun onClick(view: View) {
        TermsTextBuilder.instance.analytics.trackWithSource("TermsButtonPressed", source)
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("web_view_url", "https://www.product.example/terms")
        context.startActivity(intent)
    }
}
