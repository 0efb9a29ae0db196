/*
 * Dialog button listener that has the owning ShareLinkDialog fetch its shareable link, whichever
 * button was pressed.
 */
package com.welvotec.unicorn.dialogs

import android.content.DialogInterface

class ConfirmClickListener(private val owner: ShareLinkDialog) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, id : Int)
    {
        owner.fetchShareableLink()
    }
}
