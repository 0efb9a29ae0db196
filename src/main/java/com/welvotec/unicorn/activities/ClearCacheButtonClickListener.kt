/*
 * Records an analytics event, then asks the user to confirm clearing the cache. Confirming hands
 * off to ClearCacheConfirmListener, which does the actual clearing, and cancelling goes to
 * ClearCacheCancelClickListener.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R

class ClearCacheButtonClickListener(val activity: com.welvotec.unicorn.activities.ProfileActivity):
        View.OnClickListener {

    override fun onClick(v: View) {

        activity.analytics.trackWithSource("ClearCacheButtonPressed",
                activity.metricsSource)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.clear_cache_alert_title)
        builder.setMessage(R.string.clear_cache_alert_message)
        builder.setNegativeButton(R.string.dialog_cancel,
                ClearCacheCancelClickListener(this))
        builder.setPositiveButton(R.string.yes,
                ClearCacheConfirmListener(this))
        // Because the dialog cannot be cancelled, it closes only through one of its two buttons.
        builder.setCancelable(false)
        builder.show()

    }

}
