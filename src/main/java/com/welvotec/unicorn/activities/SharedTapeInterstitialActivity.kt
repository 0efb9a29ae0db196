/*
 * Shows a waiting screen for one recorded content, looked up by the id in the intent. A change
 * listener on that content calls back into handleRecordedContent, which leaves for the main screen
 * once the upload is over. The listener is removed in onDestroy.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.utils.ActivityLauncher

/**
 * Shown while a tape shared with others uploads (extra "recorded_content_id"); the inbox follows
 * once the upload has ended.
 */
class SharedTapeInterstitialActivity : AppCompatActivity() {

    private lateinit var recordedContent: RecordedContent
    private val listener = SharedTapeRealmListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_tape_interstitial)
        recordedContent = RecordedContent.findById(intent.getStringExtra("recorded_content_id"))
        recordedContent.addChangeListener(listener)
        // The state is checked once right away, because the change listener only reports later
        // changes; an upload that has already ended leaves at once.
        handleRecordedContent(recordedContent)
    }

    override fun onDestroy() {
        recordedContent.removeChangeListener(listener)
        super.onDestroy()
    }

    fun handleRecordedContent(recordedContent: RecordedContent) {
        val state = recordedContent.uploadState
        // Success, error and cancelled all count as ended; any other state keeps this screen, and
        // finish keeps back from returning here.
        if (state == UploadState.SUCCESS || state == UploadState.ERROR || state == UploadState.CANCELLED) {
            ActivityLauncher().startMain(this)
            finish()
        }
    }
}
