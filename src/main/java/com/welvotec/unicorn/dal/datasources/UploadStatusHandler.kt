/*
 * Reacts to the outcome of an upload for one user. On completion it passes that user's record,
 * looked up by id, to UserDataSource2.remotePutWith along with the parent's data source. On error
 * it logs, stamps the user's gating record with the current time and posts a LoadingEvent with
 * false. Cancel and progress notifications do nothing.
 */
package com.welvotec.unicorn.dal.datasources

import android.content.Context
import com.welvotec.unicorn.dal.models.Gating
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.events.LoadingEvent
import com.welvotec.unicorn.utils.Logger
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate
import org.greenrobot.eventbus.EventBus
import java.util.Date

class UploadStatusHandler(private val owner: UploadCallback) : UploadStatusDelegate {
    /**
     * Builds the callback from User.dataSource and the given id, so both outcome paths look up
     * records by that user id.
     */
    constructor(userId: String) : this(UploadCallback(UploadCallback.Parent(User.dataSource, userId)))

    override fun onCancelled(context: Context, uploadInfo: UploadInfo) {

    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {

    }

    override fun onCompleted(context: Context, info: UploadInfo, serverResponse: ServerResponse) {
        UserDataSource2.remotePutWith(owner.parent.dataSource, User.findById(owner.parent.user))
    }

    override fun onError(context: Context, info: UploadInfo, serverResponse: ServerResponse?, exception: Exception) {
        Logger.getInstance().error("error uploading to server")
        // The gating record is found by the same user id, and its date is changed through
        // executeInRealm.
        Gating.findById(owner.parent.user).executeInRealm { gating ->
            gating.date = Date()
        }
        EventBus.getDefault().post(LoadingEvent(false))
    }
}
