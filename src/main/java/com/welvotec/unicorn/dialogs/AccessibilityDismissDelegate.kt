/*
 * Exposes a bottom-sheet dialog's cancelability to accessibility services. The node advertises a
 * dismiss action and is marked dismissable only while the dialog is cancelable, and performing
 * that action cancels the dialog.
 */
package com.welvotec.unicorn.dialogs

import android.os.Bundle
import android.support.v4.view.AccessibilityDelegateCompat
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat
import android.view.View

class AccessibilityDismissDelegate(private val dialog: BaseBottomSheetDialog)
    : AccessibilityDelegateCompat()
{

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat)
    {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (dialog.cancelable)
        {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
            info.setDismissable(true)
        }
        else
            info.setDismissable(false)
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean
    {
        // When the dialog is not cancelable, dismiss requests fall through to the default
        // handling, which matches the node info that did not advertise the action.
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && dialog.cancelable)
        {
            dialog.cancel()
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
