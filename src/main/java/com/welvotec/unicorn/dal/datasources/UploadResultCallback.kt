package com.welvotec.unicorn.dal.datasources

import android.content.Context
import com.welvotec.unicorn.events.UpdateOrganizationPhotoEvent
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import org.greenrobot.eventbus.EventBus

/**
 * Posts an UpdateOrganizationPhotoEvent on the default EventBus: true when the upload finishes, false when it
 * fails.
 */
class UploadResultCallback(private val owner: OrganizationDataSource) : OrganizationDataSource.OrganizationPhotoUploadStatusDelegate() {
	override fun onCompleted(
			context: Context?,
			info: UploadInfo?,
			response: ServerResponse?
	) {
		EventBus.getDefault().post(UpdateOrganizationPhotoEvent(true))
	}

	override fun onError(
			context: Context?,
			info: UploadInfo?,
			response: ServerResponse?,
			e: Exception?
	) {
		owner.logger.log("error uploading to server")
		EventBus.getDefault().post(UpdateOrganizationPhotoEvent(false))
	}
}
