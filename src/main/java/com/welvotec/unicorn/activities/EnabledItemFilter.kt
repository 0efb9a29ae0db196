/*
 * RxJava predicate that lets a UserSession through only when isUserIdValid reports true.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.utils.UserSession
import io.reactivex.functions.Predicate

internal object EnabledItemFilter : Predicate<UserSession> {
    override fun test(it: UserSession): Boolean {
        return it.isUserIdValid()
    }
}
