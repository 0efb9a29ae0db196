package com.welvotec.unicorn.dal.datasources

import android.content.Context
import com.welvotec.unicorn.dal.models.Gating
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.events.UpdateProfileEvent
import com.welvotec.unicorn.utils.Logger
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate
import org.greenrobot.eventbus.EventBus
import java.util.Date

class UploadStatusHandler(private val userId: String) : UploadStatusDelegate {
    override fun onCancelled(context: Context, uploadInfo: UploadInfo) {

    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {

    }

    /**
     * On success the user is sent to the server again through the user data source.
     */
    override fun onCompleted(context: Context, info: UploadInfo, serverResponse: ServerResponse) {
        (User.dataSource as UserDataSource).remotePut(User.findById(userId))
    }

    /**
     * On failure the gating record's date is set to now and an UpdateProfileEvent(false) is posted so
     * listeners stop showing progress.
     */
    override fun onError(context: Context, info: UploadInfo, serverResponse: ServerResponse, exception: Exception) {
        Logger.getInstance().error("error uploading to server")
        Gating.findById(userId).updateModel { m1 ->
            m1.date = Date()
        }
        EventBus.getDefault().post(UpdateProfileEvent(false))
    }
}
