/*
 * Consumes every Enter key event, whether down or up, so the attached view never sees it; all
 * other keys pass through.
 */
package com.welvotec.unicorn.dialogs

import android.view.KeyEvent
import android.view.View

internal object EnterKeyListener : View.OnKeyListener
{
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?) = event!!.keyCode == KeyEvent.KEYCODE_ENTER
}
