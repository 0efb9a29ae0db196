/*
 * Handles a failed anonymous-user setup on the login screen by logging the error, relabelling the
 * skip button and asking the activity for its error dialog.
 */
package com.welvotec.unicorn.activities

import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import io.reactivex.functions.Consumer

internal class AnonymousLoginErrorConsumer<in T>(private val activity: LoginAndSignupActivity) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        activity.logger.error("Failed to initialize anonymous user. $error")
        // The skip button takes the anonymous-register text after this failure.
        activity.findViewById<Button>(ViewIds.skip_button).setText(R.string.anonymous_register_skip)
        activity.showErrorDialogForAnonymousUser()
    }

}
