package com.welvotec.unicorn.utils

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.copyFromRealm
import com.welvotec.unicorn.interfaces.ContactSelectionListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * User session helper which retrieves the current active session and user pinned in preferences.
 * Session updates are listened to and reported to the session subject.
 *
 */
class UserSessionStore : ContactSelectionListener {

  lateinit var logger: Logger
  lateinit var application: Application

  /**
   * Holds the session pinned in preferences. Updated by {@link prefsListener} and
   * subscribed to by {@link currentUserSession}.
   */
  private val sessionSubject = BehaviorSubject.createDefault<Session>(Session.loadSession()!!)

  /**
   * Emits a freshly read session only when the session preference key changes; other preference
   * changes are ignored.
   */
  private val prefsListener =
    SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
      if (TextUtils.equals(Session.userIdKey, key)) {
        sessionSubject.onNext(Session.loadSession()!!)
      }
    }

  init {
    // The listener is registered for the lifetime of this store and is never unregistered here.
    val context = AppRegistry.getInstance().context
    PreferenceManager.getDefaultSharedPreferences(context)
      .registerOnSharedPreferenceChangeListener(prefsListener)
  }

  /**
   * Realm backed Observable of the current user session.
   */
  private val currentUserSessionLazy = lazy {
    // Each session emission runs a new User query for that session's userId on the
    // Schedulers.main scheduler.
    sessionSubject.observeOn(Schedulers.main)
            .switchMap { session ->
              logger.log("query User by userId=" + session.userId)
              // Queries the User table on the Realm held for the current thread.
              val query = ThreadedRealmManager.getRealm().where(User::class.java)
              query.equalTo("id", session.userId)
              query.findFirstAsync().asFlowable<User>()
                .filter { user -> user.isLoaded }
                .map { user ->
                  logger.log("currentUserSession user=" + user)
                  // An invalid Realm user is replaced by an empty User so the stream keeps
                  // emitting.
                  if (user.isValid()) {
                    // A copy is taken so the user can be used after the Realm closes or on another
                    // thread.
                    user.copyFromRealm()
                  } else {
                    User()
                  }
                }
                .map { user ->
                  logger.log(
                    "updated query result id=" + user.id + " username=" + user.username
                  )
                  createUserSession(session, user)
                }
                .toObservable()
            }
            .replay(1)
            .refCount()
            .doOnNext { userSession ->
              logger.log(
                "currentUserSession userId=" + userSession.userId +
                  " hasValidUser=" + userSession.isUserIdValid() +
                  " expiresAt=" + userSession.expiresAt
              )
            }
            .observeOn(Schedulers.main)
  }

  fun getCurrentUserSession2(): Observable<UserSession> {
    return currentUserSession
  }

  /**
   * Get updates to the pinned user session.
   */
  val currentUserSession: Observable<UserSession>
    get() {
      // The observable chain is built only once, on first access, and reused afterwards.
      return currentUserSessionLazy.value
    }

  @JvmName("currentUserSessionObservable")
  fun getCurrentUserSession(): Observable<UserSession> = currentUserSession

  /**
   * Create an instance bearing session and user data
   * @param session the current active session
   * @param user the pinned user associated with the session
   */
  private fun createUserSession(session: Session, user: User): UserSession {
    // Copies the session fields and the user into one UserSession value.
    return UserSession(
            session.userId,
            session.accessToken,
            session.refreshToken,
            session.expiresAt,
            session.tokenType,
            session.preferredAccountId,
            user
    )
  }


}
