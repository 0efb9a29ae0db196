/*
 * Action button handler for a row in the uploads list, whose behavior depends on the upload's
 * state. For a failed or cancelled upload it asks for confirmation and leaves deletion to
 * ConfirmDeleteUploadListener. For an upload in progress it cancels right away, marks the record
 * CANCELLING and schedules CancelUploadTimeoutRunnable on the adapter's cancelHandler to finish
 * the move to CANCELLED after delayMs.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.services.UploadManager
import com.welvotec.unicorn.viewmodels.UploadsItemViewModel

internal class UploadActionClickListener(
    val adapter: UploadsAdapter,
    val upload: UploadsItemViewModel,
    val context: Context
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any other state matches no branch, so the click does nothing.
        when (upload.uploadState) {
            UploadState.ERROR, UploadState.CANCELLED -> {
                adapter.analytics.trackWithSource(
                    "RemoveUploadPressed",
                    "UploadsDialog",
                    mapOf("UploadState" to upload.uploadState.name)
                )
                val dialog = AlertDialog.Builder(context)
                dialog.setTitle(R.string.upload_manager_delete_title)
                dialog.setMessage(R.string.upload_manager_delete_message)
                // The cancel button uses the shared no-op listener, so pressing it only closes the
                // dialog.
                dialog.setNegativeButton(R.string.dialog_cancel, NoOpDialogClickListener)
                dialog.setPositiveButton(R.string.delete, ConfirmDeleteUploadListener(this))
                dialog.show()
            }
            UploadState.PROCESSING, UploadState.STARTED -> {
                adapter.analytics.trackWithSource(
                    "CancelUpload",
                    "UploadsDialog",
                    mapOf("UploadState" to upload.uploadState.name)
                )
                CancelledUploadRegistry.getInstance().put(upload.id, true)
                UploadManager.getInstance().cancel(upload.id)

                RecordedContent.RecordedContentRepository.findById(upload.id).updateModel {
                    it.uploadState = UploadState.CANCELLING
                }
                // Redraws the whole list right after the state change, so the row reflects
                // CANCELLING without waiting for the delay.
                adapter.notifyDataSetChanged()

                // Marks the upload as cancelled once the delay has passed
                adapter.cancelHandler.postDelayed(
                    CancelUploadTimeoutRunnable(this),
                    adapter.delayMs
                )
            }
        }
    }
}
