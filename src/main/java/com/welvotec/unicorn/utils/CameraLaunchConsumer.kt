/*
 * Opens the camera screen for one upload session when an RxJava stream delivers an item. accept
 * ignores its argument and starts the screen from the activity given at construction.
 */
package com.welvotec.unicorn.utils

import android.app.Activity
import android.content.Intent
import com.welvotec.unicorn.activities.CameraActivity
import io.reactivex.functions.Consumer

class CameraLaunchConsumer(private val activity: Activity, private val uploadSessionId: String) : Consumer<Activity> {
    override fun accept(activity: Activity) {
        val intent = Intent(this.activity, CameraActivity::class.java)
        intent.putExtra("upload_session_id", uploadSessionId)
        this.activity.startActivity(intent)
    }
}
