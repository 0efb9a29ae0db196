/*
 * Starts video recording for the dialog's thread by passing its id under the key thread_id in a
 * bundle. The dialog must still be attached to an activity.
 */
package com.welvotec.unicorn.dialogs

import android.os.Bundle
import android.view.View
import com.welvotec.unicorn.utils.CameraUtils

class OpenThreadClickListener(private val dialog: UserHighlightDialog)
    : View.OnClickListener
{

    override fun onClick(view: View?)
    {
        val bundle = Bundle()
        bundle.putString("thread_id", dialog.threadId)
        CameraUtils.startVideoRecording(
                dialog.activity!!,
                bundle,
                false)
    }

}
