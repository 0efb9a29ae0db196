/*
 * Text watcher that keeps the comment button enabled only while the comment field has text.
 */
package com.welvotec.unicorn.activities

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.welvotec.unicorn.R

class CommentTextWatcher(private val activity: CommentActivity)
    : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        // No Op
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so clearing the field disables the
     * button, while a single space still enables it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Enable button based on input
        activity.findViewById<TextView>(R.id.comment_button)
                .setEnabled(!TextUtils.isEmpty(s))
    }

    override fun afterTextChanged(s: Editable?) {
        // No Op
    }
}
