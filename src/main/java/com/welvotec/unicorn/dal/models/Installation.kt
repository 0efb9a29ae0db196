/*
 * Keeps one device's installation record: fields start from fresh defaults, load() overlays
 * whatever the default shared preferences hold, and save() writes them back there before sending
 * them to the server in the background. The private keys below are shared by localSave and
 * reloadFromPrefs, so renaming one loses the stored value on the next load.
 */
package com.welvotec.unicorn.dal.models

import android.preference.PreferenceManager
import co.metalab.asyncawait.async
import co.metalab.asyncawait.await
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Logger
import com.jaredrummler.android.device.DeviceName
import java.util.UUID

open class Installation {

    private val DEVICE_ID = "com.welvotec.unicorn.installation.deviceId"
    private val USER_ID = "com.welvotec.unicorn.installation.userId"
    private val DEVICE_TYPE = "com.welvotec.unicorn.installation.deviceType"
    private val PLATFORM = "com.welvotec.unicorn.installation.platform"
    private val PUSH_TOKEN = "com.welvotec.unicorn.installation.pushToken"

    /**
     * Each new instance gets a random id, which survives restarts only once save() has stored it
     * and load() reads it back.
     */
    var deviceId: String = UUID.randomUUID().toString()
    var userId: String? = null
    var deviceType: String = DeviceName.getDeviceName()
    var platform: String = "Android"
    var pushToken: String = ""

    /**
     * Preferences are written first, then the upload starts without blocking, so save() returns
     * before the server answers.
     */
    fun save() {
        localSave()
        networkSave()
    }

    private fun localSave() {
        val globals = AppRegistry.getInstance()
        val prefs = PreferenceManager.getDefaultSharedPreferences(globals.context).edit()
        prefs.putString(DEVICE_ID, deviceId)
        // A null userId given to putString removes the key, so a later load keeps the default
        // null.
        prefs.putString(USER_ID, userId)
        prefs.putString(DEVICE_TYPE, deviceType)
        prefs.putString(PLATFORM, platform)
        prefs.putString(PUSH_TOKEN, pushToken)
        prefs.apply()
    }

    private fun networkSave() {
        // A thrown exception inside this block skips the success log and goes to onError, which
        // only logs it.
        async {
            val params = mapOf(
                    "deviceId" to deviceId,
                    "userId" to userId,
                    "deviceType" to deviceType,
                    "appVersion" to "2.0.1.0",
                    "platform" to platform,
                    "pushToken" to pushToken,
                    "apiVersion" to "v1.3"
            )

            await {
                Network.createInstallation(deviceId, params).putInstallation()
            }
            Logger.getInstance().debug("successfully saved install remotely")
        }.onError { ex: Exception ->
            Logger.getInstance().error("failed to save installation on server")
            Logger.getInstance().error(ex.message)
        }
    }

    /**
     * Returns true only when a device id was stored; the other fields are copied when present but
     * never affect the result.
     */
    private fun reloadFromPrefs(): Boolean {
        val globals = AppRegistry.getInstance()
        val prefs = PreferenceManager.getDefaultSharedPreferences(globals.context)

        var hadSomethingSaved = false

        val savedDeviceId = prefs.getString(DEVICE_ID, null)
        if (savedDeviceId != null) {
            deviceId = savedDeviceId
            hadSomethingSaved = true
        }
        // A value stored as an int makes getString throw ClassCastException, and the fallback
        // converts it: 42 becomes "42", while 0 counts as no user and leaves userId unchanged.
        var savedUserId: String?
        try {
            savedUserId = prefs.getString(USER_ID, null)
        } catch (e: ClassCastException) {
            // older installs stored the user id as an int
            savedUserId = prefs.getInt(USER_ID, 0).toString()
            if (savedUserId == "0") {
                savedUserId = null
            }
        }
        if (savedUserId != null) {
            userId = savedUserId
        }
        val savedDeviceType = prefs.getString(DEVICE_TYPE, null)
        if (savedDeviceType != null) {
            deviceType = savedDeviceType
        }
        val savedPlatform = prefs.getString(PLATFORM, null)
        if (savedPlatform != null) {
            platform = savedPlatform
        }
        val savedPushToken = prefs.getString(PUSH_TOKEN, null)
        if (savedPushToken != null) {
            pushToken = savedPushToken
        }

        return hadSomethingSaved
    }

    companion object {
        /**
         * Does not save, so a freshly generated device id stays unstored until save() is called.
         */
        fun load(): Installation {
            val installation = Installation()
            Logger.getInstance().debug("Going to sysprefs")
            val hasSavedVals = installation.reloadFromPrefs()

            if (!hasSavedVals) {
                Logger.getInstance().debug("Nothing in prefs")
            }
            return installation
        }
    }
}
