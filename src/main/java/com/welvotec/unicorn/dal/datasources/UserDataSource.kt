/*
 * Keeps User records in step with the backend. saveRemote sends a user's changes in one of two
 * ways. With no pending local photo, it pushes the info map through remotePut. Otherwise, it
 * uploads the photo as a JPEG PUT to a URL fetched from the backend. refresh fetches a user by id,
 * builds a User and saves it locally. Network calls run inside realmAsync await blocks, and errors
 * are logged; the update paths also post LoadingEvent(false) on the default EventBus.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.dal.models.Gating
import com.welvotec.unicorn.dal.models.Model
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.events.LoadingEvent
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.UserResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import net.gotev.uploadservice.BinaryUploadRequest
import org.greenrobot.eventbus.EventBus

class UserDataSource: ModelDataSource<User>(User::class.java) {

    /**
     * Delegates to refreshModel, which re-fetches this user's id from the backend.
     */
    override fun refresh(model: User) = refreshModel(model)

    override fun makeWithId(id: String) {
        // Saves a User that holds only the id, which getOrCreate in the base class then reads
        // back.
        User().apply {
            this.id = id
        }.let(this::save)
    }

    fun saveRemote(model: User) {
        val localPhotoPath = model.localPhotoPath
        if (localPhotoPath == null) {
            remotePut(model)
        } else {
            // A pending local photo is uploaded to the URL handed out by the backend
            val id = model.id
            this
                    .realmAsync {
                        await {
                            // The upload endpoint comes from this backend call, made before the
                            // upload request is built.
                            val endpoint = Network
                                    .createUser()
                                    .me
                                    .updatePicture()
                                    .uploadPictureUrl
                            // Uploads the file at localPhotoPath with at most two retries and no
                            // notification; UploadStatusHandler gets the upload's status for this
                            // user id.
                            BinaryUploadRequest(AppRegistry.instance.context, endpoint)
                                    .setFileToUpload(localPhotoPath)
                                    .setMethod("PUT")
                                    .addHeader("Content-Type", "image/jpeg")
                                    .setNotificationConfig(null)
                                    .setMaxRetries(2)
                                    .setDelegate(UploadStatusHandler(id))
                                    .startUpload()
                        }
                    }
                    .onError { t ->
                        Logger.getInstance().error("error on remote update: $t")
                        EventBus.getDefault().post(LoadingEvent(false))
                    }
        }
    }

    private fun remotePut(user: User) {
        // id and infoMap are read from the user before the async block runs.
        val id = user.id
        val nameMap = user.infoMap
        this
                .realmAsync {
                    await {
                        Network
                                .createUser()
                                .me
                                .updateInfo(nameMap)
                        // After updateInfo, the Gating record with the user's id gets its flag set
                        // and LoadingEvent(true) is posted; on error the handler below posts
                        // LoadingEvent(false) instead.
                        Gating.findById(id).updateModel { it -> it.flag = true}
                        EventBus.getDefault().post(LoadingEvent(true))
                    }
                }
                .onError { t ->
                        Logger.getInstance().error("error on remote update: $t")
                        EventBus.getDefault().post(LoadingEvent(false))
                        }
    }

    override fun build(response: DataResponse): User {
        // The cast throws ClassCastException when the response is not a UserResponse.
        val userResponse = response as UserResponse
        with (User()) {
            id = userResponse.id
            username = userResponse.username
            firstName = userResponse.firstName
            lastName = userResponse.lastName
            fullName = userResponse.fullName
            // A null picture URL or email becomes an empty string, and a null type defaults to
            // UserType.REGISTERED.name, that is "REGISTERED".
            profilePictureUrl = userResponse.profilePictureUrl ?: ""
            gender = userResponse.gender
            type = userResponse.type ?: UserType.REGISTERED.name
            email = userResponse.email ?: ""
            return this
        }
    }

    fun refresh(userId: String) {
        realmAsync {
            await {
                // The fetched response is turned into a User by User.fromDataResponse and passed
                // to save, which overwrites any stored user with the same primary key.
                Network
                        .createUser()
                        .get(userId)
                        .let { User.fromDataResponse(it) }
                        .let(this@UserDataSource::save)
            }
        }
                .onError { Logger.getInstance().error("could not refresh user: $it") }
    }

    fun refreshModel(model: User) = refresh(model.id)

    /**
     * Internal wrapper that lets code in the same module call the private remotePut.
     */
    internal fun remotePutWith(user: User) = remotePut(user)
}
