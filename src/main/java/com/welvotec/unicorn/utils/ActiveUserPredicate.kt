package com.welvotec.unicorn.utils

import com.welvotec.unicorn.dal.models.User
import io.reactivex.functions.Predicate

/**
 * Rx predicate that passes only active users
 */
internal object ActiveUserPredicate : Predicate<User>  {

    /**
     * Users for which isActive is false are filtered out of the stream.
     */
    override fun test(user: User): Boolean {
        return user.isActive()
    }

}
