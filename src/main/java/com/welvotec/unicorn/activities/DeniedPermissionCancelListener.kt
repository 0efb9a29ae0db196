/*
 * One shared, stateless dialog listener whose click runs no code.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal object DeniedPermissionCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
