package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

/**
 * An error handler for the login button click action
 */
internal class LoginErrorHandler(private val owner: LoginButtonClickListener2) : Consumer<Throwable> {
    /**
     * The throwable is ignored, so every failed auth request shows the same generic login error.
     */
    override fun accept(e: Throwable?) {
        owner.activity.showLoginError()
    }
}
