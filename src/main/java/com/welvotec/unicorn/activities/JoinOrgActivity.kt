/*
 * Shows a team code form whose confirm and cancel buttons go to JoinOrgSaveClickListener and
 * JoinOrgCancelClickListener. The activity listens on the default EventBus for the ToggleEvent
 * that reports the join result, registering in onCreate and unregistering in onDestroy. A
 * successful join or the skip button leads to the main screen, and a failed join shows an error
 * dialog.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.events.ToggleEvent
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.views.TextInputContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Joins a team by its code; launch with the optional "team_code" and "show_skip_button" extras.
 */
class JoinOrgActivity : BaseActivity(Screen.JOIN_ORG) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_org)
        EventBus.getDefault().register(this)

        val codeContainer = findViewById<TextInputContainer>(ViewIds.code_input_container)
        codeContainer.setValidator(AccountValidators.EmptyOrNullStringValidator(R.string.join_org_code_error))
        // A code passed in the extra fills the field in advance. The !! throws if the container
        // has no EditText.
        intent.getStringExtra("team_code")?.let { codeContainer.editText!!.setText(it) }

        findViewById<Button>(ViewIds.code_confirm_button).setOnClickListener(JoinOrgSaveClickListener(this))
        findViewById<Button>(ViewIds.cancel_button).setOnClickListener(JoinOrgCancelClickListener(this))
        val skipButton = findViewById<Button>(ViewIds.skip_button)
        // The skip button shows unless the extra is false, and a missing extra counts as true.
        skipButton.visibility = if (intent.getBooleanExtra("show_skip_button", true)) View.VISIBLE else View.GONE
        skipButton.setOnClickListener { activityLauncher.startMain(this) }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The join result posted by OrganizationDataSource.remoteJoin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinResult(event: ToggleEvent) {
        // Loading is cleared for both outcomes before the result is handled.
        setLoading(false)
        if (event.enabled) {
            analytics.track("JoinOrgSuccess", metricsSource)
            activityLauncher.startMain(this)
        } else {
            showJoinFailure()
        }
    }

    fun setLoading(loading: Boolean) {
        // The spinner and the confirm button swap places, and INVISIBLE keeps the button's layout
        // space.
        findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<Button>(ViewIds.code_confirm_button).visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    fun showJoinFailure() {
        setLoading(false)
        AlertDialog.Builder(this)
                .setTitle(R.string.unicorn_dialog_error_title)
                .setMessage(R.string.join_org_error_dialog_message)
                .setPositiveButton(R.string.dialog_ok, NoOpDialogListener)
                .show()
    }
}
