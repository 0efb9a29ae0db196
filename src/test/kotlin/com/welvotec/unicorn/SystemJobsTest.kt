/*
 * Checks the app's reactions to the system: push-token registration, the Play services resolution
 * dialog, token refresh, push events on EventBus, connectivity and low-storage broadcasts, and the
 * foreground version check. Services the app starts are not run by themselves here, so runStarted
 * takes the queued intents and builds the matching service by hand. installPlayServices has to run
 * before the app launches for the registration path to start; without it the app shows the
 * resolution dialog and starts no registration service.
 */
package com.welvotec.unicorn

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.view.View
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.internal.ICertData
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.RoadBlockActivity
import com.welvotec.unicorn.dal.models.Installation
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.events.PushNotificationEvent
import com.welvotec.unicorn.events.PushNotificationEventType
import com.welvotec.unicorn.gcm.GCMInstanceIDListenerService
import com.welvotec.unicorn.gcm.GCMRegistrationService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SystemJobsTest : JobsTest() {

    /** A device with Google Play services and the Play Store, signed as the library checks. */
    private fun installPlayServices() {
        // Reflection reads a private static array of certificate data in the Play services
        // library; its first entry's bytes sign the fake packages so the library's signature check
        // accepts them.
        val certificates = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg")
        val google = (certificates.apply { isAccessible = true }.get(null) as Array<*>)[0] as ICertData
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                // Uses the version code the library itself requires, so the installed packages
                // pass its version check.
                versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                signatures = arrayOf(Signature(ObjectWrapper.unwrap<ByteArray>(google.bytesWrapped)))
                applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
            })
        }
    }

    /** The system runs the service the app asked for; null if it asked for none. */
    private fun <T : Service> runStarted(type: Class<T>): T? {
        // Takes started-service intents off the queue, skipping other types, and returns null once
        // the queue is empty; startCommand passes flags 0 and start id 1.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return null
            if (intent.component?.className == type.name)
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        }
    }

    /**
     * The push token stored on the server for this device's installation, or null if the server
     * has no such installation.
     */
    private fun registeredToken() = server.installation(Installation.load().deviceId)?.get("pushToken")

    @Test
    fun pushRegistrationSendsTheTokenWithTheInstallation() {
        installPlayServices()
        val id = logIn()
        launch(MainActivity::class.java, launcherIntent())
        idle()
        // The !! fails the test if the app never asked for the registration service.
        runStarted(GCMRegistrationService::class.java)!!
        // The server must receive the same token the instance-id library reports, and the next
        // line checks it is tied to the logged-in user.
        assertTrue(waitUntil { registeredToken() == FirebaseInstanceId.getInstance().token })
        assertEquals(id, server.installation(Installation.load().deviceId)!!["userId"])
    }

    @Test
    fun withoutPlayServicesTheResolutionDialogShowsAndNothingRegisters() {
        logIn()
        launch(MainActivity::class.java, launcherIntent())
        idle()
        // No Play packages are installed in this test, so launching shows the resolution dialog.
        assertTrue(ShadowDialog.getLatestDialog().message().contains("Google Play services"))
        assertNull(runStarted(GCMRegistrationService::class.java))
    }

    @Test
    fun tokenRefreshRegistersTheNewToken() {
        logIn()
        // The test expects the token written here to be the one sent to the server after the
        // refresh event.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("token", "new-token").commit()
        // Delivers the token-refresh event to the listener service by hand; it must respond by
        // starting the registration service.
        Robolectric.buildService(GCMInstanceIDListenerService::class.java, Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1)
        runStarted(GCMRegistrationService::class.java)!!
        assertTrue(waitUntil { registeredToken() == "new-token" })
    }

    @Test
    fun newThreadPushShowsTheNewPostsButton() {
        logIn()
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        idle()
        EventBus.getDefault().post(PushNotificationEvent(PushNotificationEventType.LIKE_POST))
        // Checked straight after post, so delivery happens on the posting thread; a like push must
        // not show the button, and a new-thread push must.
        assertFalse(main.visible(ViewIds.new_posts_button))
        EventBus.getDefault().post(PushNotificationEvent(PushNotificationEventType.NEW_THREAD))
        assertTrue(main.visible(ViewIds.new_posts_button))
    }

    @Test
    fun connectivityBackRefreshesTheSessionTokens() {
        logIn()
        val token = Session.current!!.refreshToken
        // A broadcast reporting no connectivity must leave the session's refresh token unchanged.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        idle()
        assertEquals(token, Session.current!!.refreshToken)
        // A connectivity broadcast without that extra counts as the network coming back and must
        // refresh the tokens.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(waitUntil { Session.current!!.refreshToken != token })
    }

    @Test
    fun lowStorageBroadcastIsTracked() {
        // Needs no login; the test expects the event name to be recorded in analytics.
        app.sendBroadcast(Intent(Intent.ACTION_DEVICE_STORAGE_LOW))
        idle()
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("DeviceStorageBroadcastReceived"))
    }

    @Test
    fun foregroundChecksTheVersionAndClearsNotifications() {
        // The server's minimum version is set so that launching leads to RoadBlockActivity.
        server.minimumAppVersion = 100
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Posts a notification with id 7 so the test can see it cleared once the app comes to the
        // foreground.
        notifications.notify(7, Notification.Builder(app, "com.welvotec.unicorn.fcm").setSmallIcon(R.drawable.img_logo).build())
        launch(MainActivity::class.java, launcherIntent())
        assertTrue(waitUntil { shadowOf(app).nextStartedActivity?.component?.className == RoadBlockActivity::class.java.name })
        assertEquals(0, shadowOf(notifications).size())
    }
}
