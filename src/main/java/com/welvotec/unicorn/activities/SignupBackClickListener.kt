/*
 * Makes the signup screen's back control act like the system back button by calling onBackPressed.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class SignupBackClickListener(val activity: SignupActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.onBackPressed()
    }
}
