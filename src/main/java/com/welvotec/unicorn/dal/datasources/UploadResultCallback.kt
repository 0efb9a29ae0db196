/*
 * Upload status listener that reports the outcome over the default EventBus: completion posts a
 * VisibilityEvent with true, while an error logs through the owner's logger and posts one with
 * false. Neither the exception nor the server response is inspected.
 */
package com.welvotec.unicorn.dal.datasources

import android.content.Context
import com.welvotec.unicorn.events.VisibilityEvent
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import org.greenrobot.eventbus.EventBus

class UploadResultCallback(private val owner: OrganizationDataSource.Upload) : OrganizationDataSource.UploadStatusAdapter() {
	override fun onCompleted(
			context: Context?,
			info: UploadInfo?,
			response: ServerResponse?
	) {
		EventBus.getDefault().post(VisibilityEvent(true))
	}

	override fun onError(
			context: Context?,
			info: UploadInfo?,
			response: ServerResponse?,
			e: Exception?
	) {
		owner.owner.logger.log("error uploading to server")
		EventBus.getDefault().post(VisibilityEvent(false))
	}
}
