/*
 * Opening screen with join, new-team and skip buttons, each with its own listener. If default
 * shared preferences hold a join deep link, a dialog asks right away whether to join: cancel does
 * nothing, and OK goes to WelcomeDialogListener. handleDialogClick replays a tap on the join
 * button, so that choice takes the same path as a real tap. launchLandingScreen opens the main
 * screen and closes this one.
 */
package com.welvotec.unicorn.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.ActivityLauncher

/**
 * First steps of a new user: join a team, create one, or skip to the inbox.
 */
class WelcomeActivity : AppCompatActivity() {

    val metricsSource = "Welcome"

    /**
     * Lazy, so the preferences are fetched on first use, which here is in onCreate once the
     * activity has a context.
     */
    val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<View>(ViewIds.join_team).setOnClickListener(JoinTeamClickListener(this))
        findViewById<View>(ViewIds.new_team).setOnClickListener(NewTeamClickListener(this))
        findViewById<View>(ViewIds.skip_button).setOnClickListener(SkipWelcomeClickListener(this))
        // An invitation saved from a deep link is offered right away.
        if (preferences.getString("JOIN_DEEP_LINK", null) != null) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.main_join_dialog_title)
                    .setMessage(R.string.main_join_dialog_message)
                    .setNegativeButton(R.string.dialog_cancel, NoOpDialogListener)
                    .setPositiveButton(R.string.dialog_ok, WelcomeDialogListener(this))
                    .show()
        }
    }

    fun handleDialogClick() {
        // performClick runs the join button's JoinTeamClickListener exactly as a user tap would.
        findViewById<View>(ViewIds.join_team).performClick()
    }

    fun launchLandingScreen() {
        ActivityLauncher().startMain(this)
        // Finishing keeps back from returning to this welcome screen.
        finish()
    }
}
