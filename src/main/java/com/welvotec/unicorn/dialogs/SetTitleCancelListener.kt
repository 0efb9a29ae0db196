/*
 * Cancel-button handler for SetTitleDialog that logs the press with the dialog as its source, then
 * closes the dialog without calling onSend.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class SetTitleCancelListener(
        private val owner: SetTitleDialog
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        Analytics.instance.trackWithSource("CancelButtonPressed", "SetTitleDialog")
        owner.dismiss()
    }
}
