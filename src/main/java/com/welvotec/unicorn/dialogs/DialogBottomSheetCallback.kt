/*
 * Forwards bottom-sheet state and slide events to the dialog's optional callback, and cancels the
 * dialog once the sheet reaches the hidden state.
 */
package com.welvotec.unicorn.dialogs

import android.support.design.widget.BottomSheetBehavior
import android.view.View

class DialogBottomSheetCallback(private val dialog: BaseBottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback()
{

    override fun onStateChanged(bottomSheet: View, newState: Int)
    {
        dialog.callback?.onStateChanged(bottomSheet, newState)

        // Forwarding happens first, so an outer callback also sees STATE_HIDDEN before the cancel.
        if (newState == BottomSheetBehavior.STATE_HIDDEN)
            dialog.cancel()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float)
    {
        dialog.callback?.onSlide(bottomSheet, slideOffset)
    }
}
