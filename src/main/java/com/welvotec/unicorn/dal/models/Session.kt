/*
 * Holds a login session's user ID and tokens, and mirrors them in the app's default
 * SharedPreferences under fixed keys. save writes all six fields, reloadFromPrefs reads them back,
 * and current and loadSession build sessions from those reads. createFromResponse builds a session
 * that is not yet stored, so save must run before current can see it. logout removes the keys,
 * signs out of Facebook and analytics, deletes all Realm data, runs StorageClearAction on the disk
 * scheduler and, for most reasons, relaunches the main screen.
 */
package com.welvotec.unicorn.dal.models

import android.preference.PreferenceManager
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.dal.datasources.SessionDataSource
import com.welvotec.unicorn.network.responses.SessionResponse
import com.welvotec.unicorn.transactions.WriteTransaction
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.Logger
import com.facebook.login.LoginManager
import com.facebook.FacebookSdk
import io.reactivex.Completable

open class Session {
  enum class LogoutReason {
    UNAUTHORIZED_NETWORK_CALL,
    USER_INITIATED,
    INCOMPLETE_PROFILE,
    FEATURE_FLAG_CHANGED,
    INVITE_DIALOG_CLOSED,
    ANONYMOUS_USER_CANCELLED,
    AUTOMATION_TEST,
    APP_UPDATE,
    UNKNOWN
  }

  /**
   * The user ID.
   */
  open var userId: String = "";

  open var accessToken: String = "";

  open var refreshToken: String = ""

  /**
   * The time at which the current access token will expire.
   */
  open var expiresAt: Long = 0L;

  open var tokenType: String? = null;

  open var preferredAccountId: String = "";

  companion object {
    var userIdKey = "com.welvotec.unicorn.session.userId"
      private set
    private var accessTokenKey = "com.welvotec.unicorn.session.accessToken"
    private var refreshTokenKey = "com.welvotec.unicorn.session.refreshToken"
    private var expiresAtKey = "com.welvotec.unicorn.session.expiresAt"
    private var tokenTypeKey = "com.welvotec.unicorn.session.tokenType"
    private var preferredAccountIdKey = "com.welvotec.unicorn.session.preferredAccountId"
    private val sessionStore = SessionDataSource()

    /**
     * Reads preferences again on every access and yields a new object each time, or null when no
     * user ID is stored.
     */
    val current: Session?
      get() {
        val session = Session()
        return if (session.reloadFromPrefs()) session else null
      }

    fun createFromResponse(data: SessionResponse): Session {
      val session = Session()
      // Throws if the response has no user ID; tokenType is not set here and stays null.
      session.userId = data.userId!!
      session.accessToken = data.accessToken
      session.refreshToken = data.refreshToken
      session.expiresAt = data.expiresAt
      session.preferredAccountId = data.preferredAccountId
      return session
    }

    val sessionLifetime: Long
      get() = 604800L; // 7 days in sec

    /**
     * Reads preferences twice, once for the check and once for the argument, and does nothing when
     * no user ID is stored.
     */
    fun saveCurrentSession() { if (current != null) sessionStore.refreshToken(current!!) }
    /**
     * Unlike current, always returns a session, whose fields keep their defaults (empty strings,
     * expiresAt 0) when nothing is stored.
     */
    fun loadSession(): Session? {
      val session = Session()
      session.reloadFromPrefs()
      return session
    }

    private fun clearSessionPrefs() {
      val context = AppRegistry.getInstance().context
      val defaults = PreferenceManager.getDefaultSharedPreferences(context)
      val editor = defaults.edit()
      editor.remove(userIdKey)
      editor.remove(accessTokenKey)
      editor.remove(refreshTokenKey)
      editor.remove(expiresAtKey)
      editor.remove(tokenTypeKey)
      editor.remove(preferredAccountIdKey)
      editor.apply()
    }

    fun logout(logoutReason: LogoutReason) {
      Logger.getInstance().log("logout $logoutReason")
      clearSessionPrefs()
      // Without a Facebook app id in the manifest the SDK is never initialised and has nobody to log out
      if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut()
      Analytics.instance.logout()

      // Deletes every object in the Realm, Account rows included.
      WriteTransaction { realm -> realm.deleteAll() }

      Completable.fromAction(StorageClearAction)
          .subscribeOn(Schedulers.disk).subscribe()

      // Only ANONYMOUS_USER_CANCELLED and AUTOMATION_TEST skip the relaunch; every other reason,
      // UNKNOWN included, opens the main screen.
      if (!logoutReason.equals(LogoutReason.ANONYMOUS_USER_CANCELLED) &&
          !logoutReason.equals(LogoutReason.AUTOMATION_TEST)) {
        val launcher = ActivityLauncher()
        // The main screen's launcher path sends a user without a session to the login screen
        AppRegistry.instance.context.startActivity(launcher.getMainIntent(AppRegistry.instance.context))
      }
    }
  }

  private fun reloadFromPrefs(): Boolean {
    val context = AppRegistry.getInstance().context
    val defaults = PreferenceManager.getDefaultSharedPreferences(context)

    var userId: String?
    try {
      userId = defaults.getString(userIdKey, null)
    } catch (e: ClassCastException) {
      // The user ID may have been stored as an int
      val didInt = defaults.getInt(userIdKey, 0).toString()
      // A stored int of 0 is treated the same as a missing user ID.
      userId = if (didInt == "0") null else didInt
    }
    // Fields are overwritten only when a value is stored, so missing keys leave the defaults in
    // place.
    if (userId != null) this.userId = userId

    val accountId = defaults.getString(preferredAccountIdKey, null)
    if (accountId != null) this.preferredAccountId = accountId

    val accessToken = defaults.getString(accessTokenKey, null)
    if (accessToken != null) this.accessToken = accessToken

    val refreshToken = defaults.getString(refreshTokenKey, null)
    if (refreshToken != null) this.refreshToken = refreshToken

    var expiresLong: Long
    try {
      expiresLong = defaults.getLong(expiresAtKey, 0)
    } catch (e: ClassCastException) {
      // Falls back to an expiry stored as an int and widens it to Long; 0 from either path counts
      // as missing and leaves expiresAt unchanged.
      expiresLong = defaults.getInt(expiresAtKey, 0).toLong()
    }
    if (expiresLong != 0L) this.expiresAt = expiresLong

    val tokenType = defaults.getString(tokenTypeKey, null)
    if (tokenType != null) this.tokenType = tokenType

    // Only the user ID decides the result: a user ID with no tokens still counts as a stored
    // session.
    return userId != null
  }

  /**
   * Writes asynchronously through apply().
   */
  fun save() {
    val context = AppRegistry.getInstance().context
    val defaults = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = defaults.edit()
    editor.putString(userIdKey, userId)
    editor.putString(accessTokenKey, accessToken)
    editor.putString(refreshTokenKey, refreshToken)
    editor.putLong(expiresAtKey, expiresAt)
    // Passing a null tokenType to putString removes the key rather than storing a value.
    editor.putString(tokenTypeKey, tokenType)
    editor.putString(preferredAccountIdKey, preferredAccountId)
    editor.apply()
  }
}
