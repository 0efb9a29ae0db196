/*
 * Rx predicate that lets a UserSession through only when isUserIdValid returns true.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.utils.UserSession
import io.reactivex.functions.Predicate

object SessionValidPredicate : Predicate<UserSession> {

  override fun test(userSession: UserSession): Boolean {
    return userSession.isUserIdValid()
  }
}
