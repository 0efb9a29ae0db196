package com.welvotec.unicorn.utils

import io.reactivex.Observable

/**
 * Supplies the current user session and its updates.
 */
interface UserSessionProvider {
    val currentUserSession: Observable<UserSession>
}
