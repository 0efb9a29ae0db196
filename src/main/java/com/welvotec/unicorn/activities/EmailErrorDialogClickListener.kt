/*
 * When the signup error dialog is clicked, moves focus to the email field and shows the stored
 * error message under it.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.views.TextInputContainer

class EmailErrorDialogClickListener(val activity: SignupActivity,
                                    val email: String?,
                                    private val errorMessage: String?): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // When the email is null or empty, the field is left without focus or error marking.
        if (!this.email.isNullOrEmpty()) {
            this.activity.findViewById<TextInputContainer>(ViewIds.email_input_container).requestFocus()
            this.activity.findViewById<TextInputContainer>(ViewIds.email_input_container).setErrorEnabled(true)
            this.activity.findViewById<TextInputContainer>(ViewIds.email_input_container).setError(this.errorMessage)
        }
    }
}
