/*
 * Logs the edit-title button press, then shows an EditThreadTitleDialog for the adapter's current
 * thread id under the tag EDIT_TITLE.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.view.View
import android.support.v7.app.AppCompatActivity
import com.welvotec.unicorn.dialogs.EditThreadTitleDialog
import com.welvotec.unicorn.utils.Analytics

internal class EditTitleClickListener(val adapter: TapeDetailsRecyclerAdapter, private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("EditTitleButtonPressed",
                adapter.METRICS_SOURCE)
        // The context passed in must be an AppCompatActivity because its support fragment manager
        // hosts the dialog; any other context fails this cast.
        EditThreadTitleDialog.newInstance(adapter.thread.id)
                .show((context as AppCompatActivity).supportFragmentManager,
                        "EDIT_TITLE")
    }
}
