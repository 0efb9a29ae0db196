/*
 * Tracks each runtime permission request by a request code so that the later result can be routed
 * back to the Observable that asked for it.
 */
package com.welvotec.unicorn.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions; the activity is emitted once all of them are granted. The
 * activity hands its permission results back through onRequestPermissionsResult.
 */
class AppUtils {

    /**
     * Entries live from requestPermissions until their result arrives; removing them there means
     * each code is answered once.
     */
    private val pending = HashMap<Int, Pair<Activity, PublishSubject<Activity>>>()
    private var nextRequestCode = REQUEST_CODE_BASE

    fun requestPermissions(activity: Activity, permissions: Array<String>): Observable<Activity> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return Observable.just(activity)

        val subject = PublishSubject.create<Activity>()
        val requestCode = nextRequestCode
        // Codes cycle through 0x100..0x1ff: after 0x1ff the next request gets 0x100 again, so 256
        // requests may be pending before a code is reused.
        nextRequestCode = if (nextRequestCode == REQUEST_CODE_BASE + 0xff) REQUEST_CODE_BASE else nextRequestCode + 1
        pending[requestCode] = Pair(activity, subject)
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        // A PublishSubject only hands items to existing subscribers, so subscribe before the
        // result can come back.
        return subject
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val (activity, subject) = pending.remove(requestCode) ?: return
        // An empty grantResults counts as not granted, like any single denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            subject.onNext(activity)
        }
        // A denial reaches subscribers as a completion without an item.
        subject.onComplete()
    }

    companion object {
        private const val REQUEST_CODE_BASE = 0x100
    }
}
