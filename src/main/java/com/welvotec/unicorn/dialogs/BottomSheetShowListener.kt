/*
 * Opens the contacts bottom sheet fully expanded as soon as it is shown, by driving the behavior
 * attached to its design_bottom_sheet frame.
 */
package com.welvotec.unicorn.dialogs

import android.content.DialogInterface
import android.support.design.widget.BottomSheetBehavior
import android.view.View
import android.widget.FrameLayout
import com.welvotec.unicorn.R

class BottomSheetShowListener(private val dialog: OrganizationContactsDialog): DialogInterface.OnShowListener{

    override fun onShow(dialogInterface: DialogInterface?) {
        val behavior = BottomSheetBehavior.from(
                (dialog.dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout))
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Dragging down then hides the sheet instead of stopping half-open.
        behavior.setSkipCollapsed(true)
    }
}
