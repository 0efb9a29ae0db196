/*
 * Wraps a Kotlin lambda so it can be passed where Android expects a dialog click listener.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

class DialogClickAdapter(private val listener: (DialogInterface, Int) -> Unit): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        listener(di!!, i)
    }
}
