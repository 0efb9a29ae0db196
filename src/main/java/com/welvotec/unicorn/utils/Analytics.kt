/*
 * Sends analytics to Firebase Analytics and Mixpanel, sends user identity to Crashlytics as well
 * unless AppConfig disables it, and writes each call to the Logger. The lazy singleton needs init
 * with a Context before any other method, because both client fields are notNull delegates that
 * throw until they are assigned. Each track call converts its params twice: into a Bundle for
 * Firebase, and into a JSONObject with device ABI info for Mixpanel. The alias methods all lead
 * into track, trackWithSource or screen, and they replace null property values with the string
 * "null".
 */
package com.welvotec.unicorn.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.welvotec.unicorn.BuildConfig
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.User
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import kotlin.properties.Delegates
import org.json.JSONObject

/**
 * Wrapper of analytics related functions
 *
 */
class Analytics private constructor() {
    companion object {

        /**
         * Created on first access and shared by every caller, but it is unusable until init has
         * run.
         */
        val instance: Analytics by lazy { Analytics() }
    }

    /**
     * Reading either client before init throws IllegalStateException.
     */
    private var firebaseAnalytics: FirebaseAnalytics by Delegates.notNull<FirebaseAnalytics>()
    private var mixpanel: MixpanelAPI by Delegates.notNull<MixpanelAPI>()

    private fun mixpanelIdentify(user: User) {
        mixpanel.identify(user.id)
        mixpanel.getPeople().identify(user.id)
        mixpanel.getPeople().set("Username", user.username)
    }

    fun flush() {
        mixpanel.flush()
    }

    /**
     * Flushes before resetting so queued Mixpanel events are sent before its identity is cleared;
     * Firebase and Crashlytics get blank values in place of the user's.
     */
    fun reset() {
        mixpanel.flush()
        mixpanel.reset()
        firebaseAnalytics.setUserProperty("id", "")
        firebaseAnalytics.setUserProperty("name", "")
        if (!AppConfig.isCrashlyticsDisabled()) {
            Crashlytics.setUserIdentifier("")
            Crashlytics.setUserName("")
        }
    }

    fun init(context: Context): Analytics {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mixpanel = MixpanelAPI.getInstance(context, BuildConfig.MIXPANEL_API_KEY)

        return this
    }

    /**
     * JvmOverloads gives Java callers a version that takes only the event name.
     */
    @JvmOverloads fun track(eventName: String, params: Map<String, Any> = emptyMap()) {
        firebaseTrack(eventName, params)
        mixpanelTrack(eventName, params)

        log("track (event: $eventName)", params)
    }

    private fun mixpanelTrack(eventName: String, params: Map<String, Any> = emptyMap()) {
        val json = JSONObject()
        for ((key, value) in params) {
            json.put(key, value)
        }

        when {
            // For example, a device with ABIs arm64-v8a and armeabi-v7a gets SUPPORTED_ABIS
            // "arm64-v8a,armeabi-v7a". This is put after params, so it overwrites a param with the
            // same key.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> json.put("SUPPORTED_ABIS", Build.SUPPORTED_ABIS.joinToString(","))
            else -> {
                json.put("CPU_ABI", Build.CPU_ABI)
                json.put("CPU_ABI2", Build.CPU_ABI2)
            }
        }

        mixpanel.track(eventName, json)
    }

    fun identify(user: User) {
        mixpanelIdentify(user)
        firebaseIdentify(user)
        crashlyticsIdentify(user)

        log("identify", mapOf(Pair("id", user.id), Pair("name", user.fullName)))
    }

    private fun crashlyticsIdentify(user: User) {
        if (!AppConfig.isCrashlyticsDisabled()) {
            Crashlytics.setUserIdentifier(user.id)
            Crashlytics.setUserName(user.fullName)
        }
    }

    private fun firebaseIdentify(user: User) {
        firebaseAnalytics.setUserProperty("id", user.id)
        firebaseAnalytics.setUserProperty("name", user.fullName)
    }

    /**
     * Reports the screen under its analyticsName through the String overload.
     */
    fun screen(activity: Activity, screen: com.welvotec.unicorn.analytics.Screen) {
        this.screen(activity, screen.analyticsName)
    }

    private fun firebaseScreen(activity: Activity, name: String) {
        firebaseAnalytics.setCurrentScreen(activity, name, null)
    }

    fun screen(activity: Activity, name: String) {
        mixpanelScreen(name)
        firebaseScreen(activity, name)

        log("screen", mapOf(Pair("name", name)))
    }

    private fun firebaseTrack(eventName: String, params: Map<String, Any> = emptyMap()) {
        val bundle = Bundle()
        for ((key, value) in params) {
            // Only Int keeps its type, so 3L or 2.5 reach Firebase as the strings "3" and "2.5".
            if (value is Int)
                bundle.putInt(key, value)
            else
                bundle.putString(key, value.toString())
        }

        firebaseAnalytics.logEvent(eventName, bundle)
    }

    fun track(eventName: String, source: String, params: Map<String, Any> = emptyMap()) {
        // Source is added first, so a "Source" key in params replaces it.
        val map = mutableMapOf<String, Any>(Pair("Source", source))
        map.putAll(params)

        firebaseTrack(eventName, map)
        mixpanelTrack(eventName, map)

        log("track (event: $eventName)", map)
    }

    /**
     * For example, log("screen", mapOf("name" to "Home")) writes "screen (name: Home) ".
     */
    fun log(message: String, extras: Map<String, Any>) {
        val stringBuilder = StringBuilder()
        extras.keys
                .forEach { output -> stringBuilder.append("($output: ${extras[output]}) ") }

        Logger.getInstance().log("$message $stringBuilder")
    }

    // The other names the callers track events under.
    fun trackWithSource(eventName: String, source: String, properties: Map<String, Any?> = emptyMap()) =
            track(eventName, source, properties.mapValues { it.value ?: "null" })

    fun trackEvent(eventName: String, source: String, properties: Map<String, Any?> = emptyMap()) =
            trackWithSource(eventName, source, properties)

    fun withSource(eventName: String, source: String, properties: Map<String, Any?> = emptyMap()) =
            trackWithSource(eventName, source, properties)

    fun log(eventName: String, source: String, properties: Map<String, Any?>) =
            trackWithSource(eventName, source, properties)

    fun trackScreen(activity: Activity, name: String) = screen(activity, name)

    /**
     * JvmName keeps this from clashing on the JVM with track(String, Map), since both erase to the
     * same signature. Map is covariant, so the non-null map from mapValues resolves to the
     * Map<String, Any> overload and does not recurse.
     */
    @JvmName("trackProperties")
    fun track(eventName: String, properties: Map<String, Any?>) = track(eventName, properties.mapValues { it.value ?: "null" })

    fun logout() = reset()

    private fun mixpanelScreen(name: String) {
        // Mixpanel records screen views as plain events, for example "ScreenView_Home", which
        // carry only the ABI properties.
        mixpanelTrack("ScreenView_$name")
    }
}
