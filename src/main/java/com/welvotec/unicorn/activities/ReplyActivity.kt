/*
 * Shows a timed end card for a thread. onCreate reads the thread, parent and short code extras,
 * wires the buttons and starts a one-second ticker on a background executor; each tick reaches the
 * UI thread through MonitorHandler, and updateCountDown finishes the activity when the count hits
 * zero. onDestroy shuts the ticker down and unregisters the Realm opened in onCreate, so those two
 * steps must stay paired. Camera results and permission answers are passed on to CameraUtils, the
 * latter together with the thread and parent ids.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CameraUtils
import com.welvotec.unicorn.utils.ThreadedRealmManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ReplyActivity: AppCompatActivity() {

    /**
     * Seconds left on the card. It is decremented before display, so the first tick, at zero
     * delay, shows 9 and the tenth tick reaches 0.
     */
    internal var countDownStart: Int = 10
    private var shortcode: String? = null
    internal var threadId = ""
    internal var parentId = ""
    private val METRICS_SOURCE = "EndCard"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThreadedRealmManager.openRealm(ReplyActivity::class.java)

        setContentView(R.layout.activity_reply)
        Analytics.instance.trackScreen(this, METRICS_SOURCE)

        // threadId and parentId are non-null Strings, so a missing extra for either fails here,
        // while the short code may stay null.
        threadId = intent.getStringExtra("thread_id")
        parentId = intent.getStringExtra("parent_id")
        shortcode = intent.getStringExtra("short_code")

        findViewById<ImageView>(ViewIds.close_button).setOnClickListener(DismissButtonClickListener(this))

        // Ticks the countdown once per second through the handler
        val executor = Executors.newScheduledThreadPool(1)
        // Created on the main thread, this Handler binds to its looper, so updateCountDown touches
        // views on the UI thread even though the executor thread produces the ticks.
        val mHandler = MonitorHandler()
        executor.scheduleWithFixedDelay(HandlerMessageRunnable(mHandler), 0, 1, TimeUnit.SECONDS)
        // Kept so that onDestroy stops the countdown when the card closes.
        ticker = executor

        val thread = Thread.findById(id = threadId)

        findViewById<LinearLayout>(ViewIds.replay_button_container).setOnClickListener(ReplyButtonClickListener(this))
        // Half alpha only dims the text and icon; the click listener is attached whether or not
        // the thread allows replies.
        findViewById<TextView>(ViewIds.reply_button).alpha = if (thread.canReply)  1f else 0.5f
        findViewById<ImageView>(ViewIds.reply_button_icon).alpha = if (thread.canReply)  1f else 0.5f
        findViewById<LinearLayout>(ViewIds.reply_button_container).setOnClickListener(ReplyButtonClickListener2(this, thread))
    }

    override fun onDestroy() {
        // Stops further ticks; ticker stays null if onCreate never reached the executor setup.
        ticker?.shutdownNow()
        Analytics.instance.flush()
        // Pairs with openRealm in onCreate.
        ThreadedRealmManager.unregisterClass(ReplyActivity::class.java)

        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        CameraUtils.handleActivityResult(this, requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the same thread and parent ids to CameraUtils for use once the permission answer
        // is known.
        val arguments = Bundle().apply {
            putString("thread_id", threadId)
            putString("parent_id", parentId)
        }

        CameraUtils.onRequestPermissionsResult(this, arguments, requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // RemainingTime is the seconds still on the countdown, e.g. 7 when back is pressed after
        // three ticks.
        Analytics.instance.trackWithSource("BackButtonPressed", METRICS_SOURCE, hashMapOf(Pair("RemainingTime", countDownStart)))

        super.onBackPressed()
    }

    inner class MonitorHandler : Handler() {
        override fun handleMessage(msg: Message) {
            this@ReplyActivity.updateCountDown()
        }
    }
    fun updateCountDown() {
        countDownStart--
        val countdownText = findViewById<TextView>(ViewIds.countdown_text)
        countdownText.text = countDownStart.toString()
        // The equality check fires the auto-dismiss event and finish on the tick that brings the
        // count to zero.
        if (countDownStart == 0) {
            Analytics.instance.trackWithSource("AutoDismissed", METRICS_SOURCE)
            finish()
        }
    }

    /**
     * Relaunches the video player with the same short code and thread id, then finishes so the end
     * card leaves the back stack.
     */
    internal fun playAgain() {
        val intent = Intent(this, VideoPlayerActivity::class.java)
        intent.putExtra("short_code", shortcode)
        intent.putExtra("thread_id", threadId)
        startActivity(intent)
        finish()
    }

    private var ticker: ScheduledExecutorService? = null

    val metricsSource get() = METRICS_SOURCE
}
