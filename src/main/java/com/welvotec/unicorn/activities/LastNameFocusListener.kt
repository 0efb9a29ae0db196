/*
 * Validates the last-name field when its focus changes. Every change clears any shown error, and
 * losing focus with empty text shows the invalid-last-name message on the surrounding input
 * layout.
 */
package com.welvotec.unicorn.activities

import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds

class LastNameFocusListener(private val activity: UpdateProfileActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Clearing first means regaining focus hides an earlier error, and a filled field never
        // keeps a stale one.
        activity.findViewById<TextInputLayout>(ViewIds.lastname_input_container).isErrorEnabled = false
        activity.findViewById<TextInputLayout>(ViewIds.lastname_input_container).error = null

        if (!hasFocus) {
            val lastNameInput = activity.findViewById<TextInputEditText>(ViewIds.lastname_input)
            // Null and zero-length text both fail this check; text with only spaces counts as
            // filled.
            if (lastNameInput.text.isNullOrEmpty()) {
                activity.findViewById<TextInputLayout>(ViewIds.lastname_input_container).isErrorEnabled = true
                activity.findViewById<TextInputLayout>(ViewIds.lastname_input_container).error = activity.resources.getString(R.string.update_profile_invalid_last_name)
            }
        }
    }
}
