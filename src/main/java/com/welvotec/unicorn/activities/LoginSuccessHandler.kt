package com.welvotec.unicorn.activities

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

/**
 * A logged-in user goes on to the main screen.
 */
internal class LoginSuccessHandler(private val owner: LoginButtonClickListener2) : Consumer<AuthResponse> {
    override fun accept(response: AuthResponse) {
        // Progress is hidden before leaving, so the form is usable if the user returns.
        owner.activity.setProgressVisible(false)
        owner.activity.activityLauncher.startMain(owner.activity)
    }
}
