/*
 * Click handler that asks the comment page view model to reload its comments; the clicked view is
 * ignored.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.viewmodels.CommentPageViewModel

internal class CommentPageClickListener(private val model: CommentPageViewModel)
    : View.OnClickListener {
    override fun onClick(v: View?) {

        // Refresh
        model.refreshComments()
    }
}
