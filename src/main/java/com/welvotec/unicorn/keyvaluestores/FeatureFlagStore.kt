/*
 * Stores feature flag choices as enum constant names in a private "FEATURE_FLAG" SharedPreferences
 * file, with each flag's name as the key, and opens that file lazily on first use through
 * AppRegistry's context. get turns the stored name back into a Value and checks it against the
 * flag's allowed selections. A missing, unparseable or disallowed value falls back to the flag's
 * default, and a disallowed one is also deleted. isEnabled builds on get, so it is true only when
 * the resolved value is TRUE.
 */
package com.welvotec.unicorn.keyvaluestores

import android.content.Context
import android.content.SharedPreferences
import com.welvotec.unicorn.AppRegistry

class FeatureFlagStore {

    private val sharedPreferences: SharedPreferences by lazy {
        AppRegistry.instance.getContext().getSharedPreferences("FEATURE_FLAG", Context.MODE_PRIVATE)
    }

    fun isValid(value:Value, flag: FeatureFlagStore.FeatureFlag):Boolean {
        return flag.selections.contains(value)
    }
    /**
     * Returns the raw stored text with no parsing, checking or default. This suits free-text
     * entries: passed through get, a LOCAL_SUBDOMAIN value like "abc" would fail valueOf and
     * resolve to STRING.
     */
    fun getString(flag: FeatureFlag):String? {

        return sharedPreferences.getString(flag.name, null)

    }

    fun isEnabled(flag: FeatureFlag):Boolean {

        return get(flag) == Value.TRUE

    }

    fun remove(flag: FeatureFlag) {
        sharedPreferences.edit().remove(flag.name).apply()
    }

    fun get(flag:FeatureFlag):FeatureFlagStore.Value {
        val value = sharedPreferences.getString(flag.name, null)
        // With SERVER_ENDPOINT stored as "DEVO", the result is DEVO. With "FFMPEG" stored, the
        // name parses but is not a selection, so the entry is deleted and BUILD_CONFIG is
        // returned.
        return try {
            Value.valueOf(value!!).also { v ->
                if (isValid(v,flag)) {
                    // The return inside the inline also lambda exits get itself.
                    return v
                } else {
                    // A stored value that is no longer selectable is dropped
                    remove(flag)
                    return flag.default
                }
            }
        } catch (e:Exception) {
            // Reached when the key is absent (the !! throws) or the text names no Value constant.
            flag.default
        }
    }

    /**
     * Every flag's default appears in its own selections. Stored values are keyed by the constant
     * name, so renaming a constant orphans its saved choice.
     */
    enum class FeatureFlag(val description:String, val selections:List<Value>, val default:Value, val actionOnChange:ActionOnChange = ActionOnChange.NONE) {
        QUIET_LOGGING("Quiet Logging", listOf(Value.BUILD_CONFIG, Value.FALSE, Value.TRUE), Value.BUILD_CONFIG, ActionOnChange.RESTART),
        SERVER_ENDPOINT("Server Endpoint", listOf(Value.BUILD_CONFIG, Value.DEVO, Value.PROD, Value.NGROK, Value.LOCAL_TUNNEL), Value.BUILD_CONFIG, ActionOnChange.LOGOUT_AND_RESTART),
        LOCAL_SUBDOMAIN("dev subdomain ie:\n<domain>.ngrok.io\n<domain>.localtunnel.me", listOf(Value.STRING), Value.STRING, ActionOnChange.RESTART),
        POST_NAV_BAR("[Experiment] Post Nav Bar", listOf(Value.FALSE, Value.TRUE), Value.FALSE, ActionOnChange.NONE),
        SAVE_FILES("Save Recorded Content Files", listOf(Value.FALSE, Value.TRUE), Value.FALSE, ActionOnChange.RESTART),
        FRAME_RATE("Display Frame Rate", listOf(Value.FALSE, Value.TRUE), Value.FALSE, ActionOnChange.RESTART),
        PROJECT_SOCCER("Project Soccer", listOf(Value.FALSE, Value.TRUE, Value.CHECK_ORG_ID), Value.CHECK_ORG_ID, ActionOnChange.RESTART),
        BABY_UNICORN("Baby Unicorn", listOf(Value.FALSE, Value.TRUE), Value.TRUE, ActionOnChange.RESTART),
        VIDEO_PROCESSING_TYPE("Video Processing", listOf(Value.CLIENT_PROCESSING, Value.SERVER_PROCESSING, Value.SDK_VERSION), Value.SDK_VERSION, ActionOnChange.RESTART),
        LOCAL_VIDEO_PROCESSING_TYPE("Local Video Processing", listOf(Value.FFMPEG, Value.MP4_PARSER), Value.MP4_PARSER, ActionOnChange.RESTART),
        INBOX_REDESIGN("Inbox Redesign", listOf(Value.FALSE, Value.TRUE), Value.TRUE, ActionOnChange.RESTART),
        INTRO_VIDEO_BACKGROUND("Display Intro Video", listOf(Value.FALSE, Value.TRUE), Value.FALSE, ActionOnChange.RESTART),
        INBOX_SYNC_V2("Inbox Sync V2", listOf(Value.FALSE, Value.TRUE), Value.FALSE, ActionOnChange.RESTART)
    }

    enum class Value(description: String = "") {
        FALSE,
        TRUE,
        DEVO,
        PROD,
        NGROK,
        LOCAL_TUNNEL,
        BUILD_CONFIG,
        DEFAULT_LOGIN,
        SNAPCHAT,
        CHECK_ORG_ID,
        CLIENT_PROCESSING("FFMPEG or MP4_PARSER"),
        SERVER_PROCESSING("ELASTIC TRANSCODER"),
        SDK_VERSION("ELASTIC TRANSCODER for older versions."),
        FFMPEG,
        MP4_PARSER,
        STRING,
        UNKNOWN
    }

    enum class ActionOnChange {
        NONE,
        RESTART,
        LOGOUT_AND_RESTART
    }
}
