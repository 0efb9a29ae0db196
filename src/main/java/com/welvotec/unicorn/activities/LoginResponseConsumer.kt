/*
 * On an auth response, ignores its content and shows the welcome dialog for anonymous users.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

class LoginResponseConsumer(private val activity: LoginAndSignupActivity): Consumer<AuthResponse> {
    override fun accept(response: AuthResponse?) {
        activity.showWelcomeDialogForAnonymousUser()
    }
}
