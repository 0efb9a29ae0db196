/*
 * Pushes each comment list into the comment screen's adapter and moves focus to the comment input
 * for the first empty list.
 */
package com.welvotec.unicorn.activities

import android.widget.EditText
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.viewmodels.CommentItemViewModel
import io.reactivex.functions.Consumer

internal class CommentListConsumer(private val activity: CommentActivity) : Consumer<List<CommentItemViewModel>> {
    override fun accept(items: List<CommentItemViewModel>) {
        activity.recyclerViewAdapter.setItems(items)
        // Because of the short-circuit, a non-empty list leaves the flag alone; getAndSet(true)
        // reads and sets it in one step, so once it is true, later empty lists skip the focus
        // request.
        if (items.isEmpty() && !activity.hasRequestedFocus.getAndSet(true)) {
            activity.findViewById<EditText>(ViewIds.comment_input_text).requestFocus()
        }
    }
}
