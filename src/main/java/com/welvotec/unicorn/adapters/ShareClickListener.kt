/*
 * Records a share-button press under the adapter's metrics source, then opens a share dialog for
 * the row's thread over the activity that hosts the tapped view.
 */
package com.welvotec.unicorn.adapters

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dialogs.ShareDialog
import com.welvotec.unicorn.utils.Analytics

/**
 * Opens the share menu of the row's thread.
 */
internal class ShareClickListener(private val adapter: InboxRecyclerViewAdapter,
                                  private val item: InboxItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.track("ShareButtonPressed", adapter.METRICS_SOURCE)
        // The view is force-unwrapped and its context cast to AppCompatActivity, so a null view or
        // another kind of context throws here; SHARE_DIALOG is the fragment's tag in the manager.
        ShareDialog.newInstance(item.threadId)
                .show((v!!.context as AppCompatActivity).supportFragmentManager, "SHARE_DIALOG")
    }
}
