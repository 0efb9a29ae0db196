/*
 * Handles a tap on the drawer's example-uses entry. It logs a HelpLinkPressed event labelled
 * Example Uses with the adapter's metrics source, then opens WebViewActivity on the matching help
 * section through the web_view_url extra.
 */
package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.WebViewActivity
import com.welvotec.unicorn.utils.Analytics

internal class ExampleUsesClickListener(private val adapter: DrawerRecyclerViewAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("HelpLinkPressed",
                adapter.METRICS_SOURCE,
                mapOf("Link" to "Example Uses"))
        val intent = Intent(adapter.context, WebViewActivity::class.java)
        intent.putExtra("web_view_url",
                "https://help.product.example/#fav")
        adapter.context.startActivity(intent)
    }
}
