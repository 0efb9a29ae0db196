/*
 * Positive button of the delete dialog built by UploadActionClickListener: logs the removal with
 * the upload's state, removes its post if one exists, then marks the stored record DELETED.
 */
package com.welvotec.unicorn.adapters

import android.content.DialogInterface
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UploadState

internal class ConfirmDeleteUploadListener(private val host: UploadActionClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.adapter.analytics.trackWithSource("RemoveUpload", "UploadsDialog", mapOf("UploadState" to host.upload.uploadState.name))
        val value = host.upload.postId
        // An upload with no postId skips post removal but is still marked DELETED.
        if (value != null) {
            Post.removePost(value)
        }
        val data = RecordedContent.RecordedContentRepository.findById(host.upload.id)
        data.updateModel {
            it.uploadState = UploadState.DELETED
        }
        data.refresh()
    }
}
