/*
 * Checks the code from a verify link against the auth service and shows the outcome. onCreate
 * reads the code from the verify_code extra, sets up the toolbar, then calls verifyCode.
 * verifyCode puts the screen into a loading state and runs the network call inside realmAsync. On
 * success it logs an event and, inside runOnUi, shows a check image and a login button; on error
 * it logs a failure and shows a failure image with a retry button.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.realmAsync
import kotlin.properties.Delegates

class VerifyLinkActivity : BaseActivity(Screen.VERIFY) {
    /**
     * The same tag is used for both verify events and is exposed through metricsSource.
     */
    private val METRICS_SOURCE = "VerifyLinkActivity"
    /**
     * Set once in onCreate; reading it before that throws IllegalStateException from
     * Delegates.notNull.
     */
    var code: String by Delegates.notNull()

    override fun onBackPressed() {
        super.onBackPressed()
        activityLauncher.back(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verify_link)

        // Extras must be present; a missing bundle throws here, before any view is touched.
        // The e-mail link (https://<web host>/verify/<code>) hands its code on as the extra
        intent.data?.lastPathSegment?.let { intent.putExtra("verify_code", it) }
        code = intent.extras!!.getString("verify_code")

        setSupportActionBar(findViewById(ViewIds.unicorn_toolbar))

        supportActionBar!!.setTitle(R.string.verify_link_verifying_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // The toolbar's up arrow goes to VerifyLinkClickListener instead of the default up
        // handling.
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationOnClickListener(VerifyLinkClickListener(this))

        verifyCode()
    }

    internal fun verifyCode() {
        // Every widget is reset to the loading state here, so calling this again after an error
        // takes the screen from the error layout back to verifying.
        supportActionBar!!.setTitle(R.string.verify_link_verifying_title)

        findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the hidden widgets keep their space in the layout.
        findViewById<Button>(ViewIds.action_button).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.verify_status_image).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.verify_status_text).text = getString(R.string.verify_link_verifying_message)

        realmAsync {
            await {
                // Built with an empty map and then given the code read in onCreate.
                Network.createAuth(mapOf())
                        .verifyCode(code)

                // Reached only when verifyCode returns without throwing.
                analytics.trackWithSource("VerifyCodeSuccess", METRICS_SOURCE)

                // The result screen is shown through the controller once the code is accepted
                runOnUi {
                    supportActionBar!!.setTitle(R.string.verify_link_success_title)

                    findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.INVISIBLE
                    findViewById<ImageView>(ViewIds.verify_status_image).setImageResource(R.drawable.ic_check_circle_black)
                    findViewById<ImageView>(ViewIds.verify_status_image).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.verify_status_text).text = getString(R.string.verify_link_success_message)
                    findViewById<Button>(ViewIds.action_button).text = getString(R.string.login)
                    findViewById<Button>(ViewIds.action_button).visibility = View.VISIBLE
                    // The qualified this names the activity explicitly inside the nested blocks.
                    findViewById<Button>(ViewIds.action_button).setOnClickListener(VerifyLinkLoginClickListener(this@VerifyLinkActivity))
                }
            }
        }.onError {
            // Mirrors the success layout, but with the failure image, the error texts and a retry
            // button.
            analytics.trackWithSource("VerifyCodeFailure", METRICS_SOURCE)

            supportActionBar!!.setTitle(R.string.verify_link_error_title)

            findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.INVISIBLE
            findViewById<ImageView>(ViewIds.verify_status_image).setImageResource(R.drawable.ic_failure)
            findViewById<ImageView>(ViewIds.verify_status_image).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.verify_status_text).text = getString(R.string.verify_link_error_message)
            findViewById<Button>(ViewIds.action_button).text = getString(R.string.retry)
            findViewById<Button>(ViewIds.action_button).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.action_button).setOnClickListener(VerifyRetryClickListener(this))
        }
    }

    /**
     * Exposes the same tag through the base class's metricsSource property.
     */
    override val metricsSource get() = METRICS_SOURCE
}
