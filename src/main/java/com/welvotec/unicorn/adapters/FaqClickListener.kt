/*
 * Handles a tap on the drawer's FAQ entry. It records a HelpLinkPressed event labelled FAQ with
 * the adapter's metrics source, then starts WebViewActivity from the adapter's context with the
 * FAQ section address in web_view_url.
 */
package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.WebViewActivity
import com.welvotec.unicorn.utils.Analytics

internal class FaqClickListener(private val adapter: DrawerRecyclerViewAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("HelpLinkPressed",
                adapter.METRICS_SOURCE,
                mapOf("Link" to "FAQ"))
        val intent = Intent(adapter.context, WebViewActivity::class.java)
        intent.putExtra("web_view_url",
                "https://help.product.example/#faq")
        adapter.context.startActivity(intent)
    }
}
