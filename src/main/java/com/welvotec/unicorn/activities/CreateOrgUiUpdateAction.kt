/*
 * Sets the team-name input and the save, cancel and skip buttons from one loading flag that is
 * captured when the action is created.
 */
package com.welvotec.unicorn.activities

import android.widget.Button
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.views.TextInputContainer

/**
 * While a team is being created the form and its buttons are disabled.
 */
internal class CreateOrgUiUpdateAction(private val activity: CreateOrgActivity, private val loading: Boolean) : Runnable {
    /**
     * It touches views, so it must run on the main thread. True disables all four controls and
     * false enables them.
     */
    override fun run() {
        activity.findViewById<TextInputContainer>(ViewIds.org_name_input_container).isEnabled = !loading
        activity.findViewById<Button>(ViewIds.save_button).isEnabled = !loading
        activity.findViewById<Button>(ViewIds.cancel_button).isEnabled = !loading
        activity.findViewById<Button>(ViewIds.skip_button).isEnabled = !loading
    }
}
