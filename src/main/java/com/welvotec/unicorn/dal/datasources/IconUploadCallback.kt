/*
 * Upload status listener that chains a second step after the first upload: on completion it calls
 * the owner's upload with the organization, the icon URL from the creation response and the
 * fallback callback, which then handles that step's result. On error it logs through the owner's
 * logger and posts a VisibilityEvent with false.
 */
package com.welvotec.unicorn.dal.datasources

import android.content.Context
import com.welvotec.unicorn.events.VisibilityEvent
import com.welvotec.unicorn.network.responses.NewOrganizationResponse
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import org.greenrobot.eventbus.EventBus

class IconUploadCallback(
		private val owner: OrganizationDataSource.Upload,
		private val response: NewOrganizationResponse,
		private val fallback: UploadResultCallback
) : OrganizationDataSource.UploadStatusAdapter() {
	override fun onCompleted(
			context: Context?,
			info: UploadInfo?,
			response: ServerResponse?
	) {
		// this.response is needed because the parameter named response shadows the constructor
		// field holding the creation response.
		owner.owner.upload(owner.organization, this.response.iconUrl, fallback)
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
