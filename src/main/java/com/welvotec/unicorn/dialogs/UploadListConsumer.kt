/*
 * Puts each emitted list of upload items into the registry's adapter and refreshes the view around
 * it. The title shows the item count, and when the list is empty, the clear button and the list
 * give way to an empty message.
 */
package com.welvotec.unicorn.dialogs

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.R
import com.welvotec.unicorn.viewmodels.UploadsItemViewModel
import io.reactivex.functions.Consumer

internal class UploadListConsumer(private val dialog: CancelledUploadRegistry, private val view: View) : Consumer<List<UploadsItemViewModel>> {
    override fun accept(list: List<UploadsItemViewModel>) {
        val adapter = dialog.adapter
        adapter.data = list
        dialog.adapter.notifyDataSetChanged()
        val titleText = view.findViewById<TextView>(ViewIds.upload_manager_title)
        titleText?.apply {
            val title = dialog.resources.getString(R.string.upload_manager_dialog_title)
            // The title resource is used as a format string, so a list of 3 items fills its
            // placeholder with 3.
            text = String.format(title, list.size)
        }

        // The lookups are null-safe, so a view without one of these widgets just skips that
        // change.
        if (dialog.adapter.itemCount == 0) {
            view.findViewById<Button>(ViewIds.clear_button)?.visibility = View.GONE
            view.findViewById<RecyclerView>(ViewIds.upload_recycler)?.visibility = View.GONE
            view.findViewById<TextView>(ViewIds.empty_uploads)?.visibility = View.VISIBLE
        } else {
            view.findViewById<Button>(ViewIds.clear_button)?.visibility = View.VISIBLE
            view.findViewById<RecyclerView>(ViewIds.upload_recycler)?.visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.empty_uploads)?.visibility = View.GONE
        }
    }
}
