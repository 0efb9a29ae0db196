/*
 * Keeps a soft reference to the most recently resumed activity, so the tracker does not hold that
 * activity in memory under pressure. The nested ActivityLoader is the lifecycle callback that
 * updates the reference, and onActivityResumed is the only callback that does anything. Calling
 * reset changes no state.
 */
package com.welvotec.unicorn.injectors

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welvotec.unicorn.utils.AppUtils
import io.reactivex.subjects.PublishSubject
import java.lang.ref.SoftReference

class ActivityTracker : Resettable {
    /**
     * This and cacheStore must be assigned before they are read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    lateinit var cacheStore: AppUtils

    private val listeners: Set<Listener> = setOf(NoOpListener())
    private val events = PublishSubject.create<Any>()
    /**
     * Starts empty, so before the first resume any read through it yields null.
     */
    private var activity: SoftReference<Activity> = SoftReference<Activity>(null)

    override fun reset() {
    }

    // Keeps a soft reference to the most recently resumed activity
    internal class ActivityLoader(private val activityTracker: ActivityTracker)
        : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityResumed(activity: Activity?) {
            // This replaces the previous reference, so a paused or destroyed activity stays
            // referenced until another activity resumes.
            activityTracker.activity = SoftReference<Activity>(activity)
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }
    }

    private val loader = ActivityLoader(this)
}
