/*
 * Cancels the dialog on click, but only when it is cancelable, is showing and reports that it
 * should close on outside touches.
 */
package com.welvotec.unicorn.dialogs

import android.view.View

class CancelOnClickListener(private val dialog: BaseBottomSheetDialog)
    : View.OnClickListener
{

    override fun onClick(view: View?)
    {
        if (dialog.cancelable && dialog.isShowing && dialog.shouldWindowCloseOnTouchOutside())
            dialog.cancel()
    }
}
