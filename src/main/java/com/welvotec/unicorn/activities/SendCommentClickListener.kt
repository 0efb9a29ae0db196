package com.welvotec.unicorn.activities

import android.view.View
import android.widget.EditText
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.viewmodels.CommentPageViewModel

internal class SendCommentClickListener(private val activity: CommentActivity, private val viewModel: CommentPageViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        // The send action and Enter press the button in code, which a disabled button does not stop.
        if (!v.isEnabled) return
        val comment = activity.findViewById<EditText>(ViewIds.comment_input_text)
        // The text is read before the field is cleared, so the posted comment keeps what was
        // typed.
        viewModel.postComment(comment.text.toString())
        activity.findViewById<EditText>(ViewIds.comment_input_text).text.clear()
        activity.findViewById<EditText>(ViewIds.comment_input_text).requestFocus()
        // Records that a comment has been posted. Focus stays in the input so the next comment can
        // be typed.
        activity.shouldScrollToBottom.set(true)
    }
}
