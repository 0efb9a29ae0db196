/*
 * Switches the forgot-password screen between idle and loading: while loading, the reset button is
 * hidden and the progress indicator is shown.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds

internal class ForgotPasswordLoadingRunnable(val activity: ForgotPasswordActivity, val loading: Boolean) : Runnable
{
    override fun run()
    {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout, so other views do not
        // shift while loading.
        activity.findViewById<Button>(ViewIds.reset_button).visibility = if (loading) View.INVISIBLE else View.VISIBLE
        activity.findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = if (loading) View.VISIBLE else View.GONE
    }
}
