/*
 * Consumes Enter key events in the title field by returning true, so Enter never reaches the text
 * box; other keys pass through.
 */
package com.welvotec.unicorn.dialogs

import android.view.KeyEvent
import android.view.View

class TitleEnterKeyListener : View.OnKeyListener
{

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean
            = event!!.keyCode == KeyEvent.KEYCODE_ENTER


    companion object
    {
        val INSTANCE = TitleEnterKeyListener()
    }
}
