/*
 * Resolves app-wide settings from feature flags, falling back to build type, OS level or the
 * current session when a flag holds none of the expected values. Server endpoint and logging
 * settings are computed once, on first access, through lazy properties and then cached for the
 * life of the process, so later flag changes do not reach them. The other methods create a fresh
 * FeatureFlagStore on each call and so reflect the flag value at that moment.
 */
package com.welvotec.unicorn.config

import android.os.Build
import com.welvotec.unicorn.BuildConfig
import com.welvotec.unicorn.InternalAccounts
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import com.welvotec.unicorn.utils.SystemPropertyReader

object AppConfig {

    /**
     * PROD and DEVO map to fixed hosts, while both tunnel options build the API host from the
     * LOCAL_SUBDOMAIN flag string and keep the production web host.
     */
    private val serverEndpointLazy = lazy {
        val featureFlagStore = FeatureFlagStore()
        when (featureFlagStore.get(FeatureFlagStore.FeatureFlag.SERVER_ENDPOINT)) {
            FeatureFlagStore.Value.PROD -> ServerEndpointConfig(
                    "https://backend.example/v1.3/",
                    "web.example"
            )

            FeatureFlagStore.Value.DEVO -> ServerEndpointConfig(
                    "https://staging-backend.example/v1.3/",
                    "staging-web.example"
            )

            FeatureFlagStore.Value.LOCAL_TUNNEL -> ServerEndpointConfig(
                    "https://${featureFlagStore.getString(FeatureFlagStore.FeatureFlag.LOCAL_SUBDOMAIN)}.localtunnel.me/v1.3/",
                    "web.example"
            )

            FeatureFlagStore.Value.NGROK -> {
                SystemPropertyReader.getInstance()
                ServerEndpointConfig(
                        "https://${featureFlagStore.getString(FeatureFlagStore.FeatureFlag.LOCAL_SUBDOMAIN)}.ngrok.io/v1.3/",
                        "web.example"
                )
            }

            else -> {
                // Any other flag value, including an unset one, takes the API base from the
                // unicorn.api system property if it is set, or else the production URL.
                ServerEndpointConfig(
                        System.getProperty("unicorn.api") ?: "https://backend.example/v1.3/",
                        "web.example"
                )
            }
        }
    }

    fun getServerEndpoint() = serverEndpointLazy.value

    /**
     * An explicit TRUE or FALSE flag wins; otherwise logging is quiet exactly when this is a debug
     * build.
     */
    private val loggingLazy = lazy {
        val store = FeatureFlagStore()
        when (store.get(FeatureFlagStore.FeatureFlag.QUIET_LOGGING)) {
            FeatureFlagStore.Value.TRUE -> LoggingConfig(QUIET_LOGGING = true)
            FeatureFlagStore.Value.FALSE -> LoggingConfig(QUIET_LOGGING = false)

            else -> LoggingConfig(QUIET_LOGGING = BuildConfig.DEBUG)
        }
    }

    fun getLogging() = loggingLazy.value

    /**
     * Returns 2 when the INBOX_SYNC_V2 flag is enabled and 1 otherwise.
     */
    fun inboxSyncVersion() = if (FeatureFlagStore().isEnabled(FeatureFlagStore.FeatureFlag.INBOX_SYNC_V2))
        2
    else
        1

    /**
     * With no explicit choice, client processing is used on API 23 (Marshmallow) and above.
     */
    fun usesClientVideoProcessing(): Boolean {
        return when (FeatureFlagStore().get(FeatureFlagStore.FeatureFlag.VIDEO_PROCESSING_TYPE)) {
            FeatureFlagStore.Value.CLIENT_PROCESSING -> true
            FeatureFlagStore.Value.SERVER_PROCESSING -> false
            else -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }
    }

    /**
     * With no explicit choice, the feature is on only when the current session's user id is in
     * InternalAccounts.userIds; with no session, a null id is checked instead.
     */
    fun isProjectSoccerEnabled(): Boolean {
        return when (FeatureFlagStore().get(FeatureFlagStore.FeatureFlag.PROJECT_SOCCER)) {
            FeatureFlagStore.Value.TRUE -> true
            FeatureFlagStore.Value.FALSE -> false
            else -> Session.current?.userId in InternalAccounts.userIds
        }
    }

    /**
     * Crashlytics is started only in release builds (UnicornApplication), so debug builds skip it.
     */
    fun isCrashlyticsDisabled(): Boolean = BuildConfig.DEBUG

    /**
     * The project soccer look (reply buttons) exists only in the old inbox, so it keeps that one.
     */
    fun excludesRedesign(): Boolean = isProjectSoccerEnabled()
}
