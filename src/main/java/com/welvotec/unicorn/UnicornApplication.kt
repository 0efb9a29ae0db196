/*
 * Sets up the application process at startup and serves dagger-android injectors to activities and
 * fragments. onCreate runs each setup step inside a named EventRunner.onEvent block: Dagger
 * injection, the app context, notification channels, the EventBus connectivity listener,
 * Crashlytics, Realm, the lifecycle observer and the native library. After that it hands further
 * setup to AppInitializer on a background scheduler. Memory-pressure callbacks and returns to the
 * foreground are reported through the injected analytics. The inner LifecycleListener ties
 * RoadBlockManager registration to whether the process is in the foreground.
 */
package com.welvotec.unicorn

import android.annotation.TargetApi
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.PowerManager
import android.support.multidex.MultiDexApplication
import android.support.v4.app.Fragment

import com.welvotec.unicorn.injectors.Resettable
import com.welvotec.unicorn.di.AppComponent
import com.welvotec.unicorn.di.AppModule
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.ConnectivityManager
import com.welvotec.unicorn.utils.EventRunner
import com.welvotec.unicorn.utils.RoadBlockManager
import com.welvotec.unicorn.utils.Schedulers

import com.crashlytics.android.Crashlytics

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector

import io.fabric.sdk.android.Fabric
import io.reactivex.Completable
import io.realm.Realm
import io.realm.RealmConfiguration

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.wysaid.nativePort.NativeLibraryLoader

class UnicornApplication : MultiDexApplication(), HasActivityInjector, HasSupportFragmentInjector {

    @Inject lateinit var shake2ReportProcessor: Resettable

    @Inject lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var analytics: Analytics

    private var lifecycleListener = LifecycleListener()
    /**
     * Built on first access, which is the inject call in onCreate. AppModule receives this
     * application instance.
     */
    val component: AppComponent by lazy {
        AppComponent.builder()
                .appModule(AppModule(this))
                .build()
    }

    override fun onCreate() {
        EventRunner.onEvent("UnicornApplication.onCreate") {
            super.onCreate()
            EventRunner.onEvent("component.inject") { component.inject(this) }
            AppRegistry.getInstance().context = applicationContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) configureNotificationChannels()
            EventBus.getDefault().register(ConnectivityManager.instance)

            EventRunner.onEvent("initDebugFeatures") { initDebugFeatures() }

            EventRunner.onEvent("Crashlytics.configuration") {
                // In debug builds the labeled return leaves only this block, so Fabric is never
                // started while the later steps still run.
                if (BuildConfig.DEBUG) {
                    return@onEvent
                }
                Fabric.with(this, Crashlytics())
                Crashlytics.setString("version", "Tape")
            }

            EventRunner.onEvent("Realm.init") {
                Realm.init(this)

                val builder = RealmConfiguration.Builder()

                // When the stored schema no longer matches the models, the local database is wiped
                // instead of migrated.
                builder.deleteRealmIfMigrationNeeded()
                Realm.setDefaultConfiguration(builder.build())
            }

            EventRunner.onEvent("LifecycleListener.init") {
                // ProcessLifecycleOwner reports start and stop for the whole process, not for
                // single activities.
                ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
            }

            EventRunner.onEvent("NativeLibraryLoader.load") { NativeLibraryLoader.load() }

            // Runs last, after every synchronous step above has finished.
            initInBackground()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()

        analytics.trackWithSource("OnLowMemory", "UnicornApplication")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The raw trim level is sent unchanged in the event properties.
        analytics.trackWithSource("onTrimMemory",
                "UnicornApplication",
                mapOf("level" to level)
        )
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun activityInjector(): AndroidInjector<Activity> = activityInjector

    /**
     * Channel APIs exist only from Android O, which matches the SDK check before the call in
     * onCreate.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun configureNotificationChannels() {
        val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The deleted id and the created id are the same string, so the uploads channel is deleted
        // and recreated on every start.
        val previousChannel = "com.welvotec.unicorn.uploads"
        nm.deleteNotificationChannel(previousChannel)

        val uploadsChannel = "com.welvotec.unicorn.uploads"
        val name = resources.getString(R.string.notification_channel_uploads)
        // Low importance shows the notification without sound.
        val importance = NotificationManager.IMPORTANCE_LOW
        val uploadingChannel = NotificationChannel(uploadsChannel, name, importance)

        with(uploadingChannel) {
            enableLights(true)
            enableVibration(true)
            lightColor = Color.GREEN
            // On the lock screen the notification content stays hidden.
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }

        nm.createNotificationChannel(uploadingChannel)

        //FCM

        val previousGeneralChannel = "com.welvotec.unicorn.fcm"
        // As with uploads, the same id is deleted and then recreated.
        nm.deleteNotificationChannel(previousGeneralChannel)

        val generalChannel = "com.welvotec.unicorn.fcm"
        val generalName = resources.getString(R.string.notification_channel_general)
        val fcmImportance = NotificationManager.IMPORTANCE_DEFAULT
        val generalChannelNew = NotificationChannel(generalChannel, generalName, fcmImportance)

        with(generalChannelNew) {
            enableLights(true)
            enableVibration(true)
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }

        nm.createNotificationChannel(generalChannelNew)
    }

    private fun initDebugFeatures() {
    }

    private fun initInBackground() {
        // AppInitializer supplies the Completable's work on the computation scheduler, and
        // onCreate returns without waiting for it.
        Completable.create(AppInitializer(this))
                .subscribeOn(Schedulers.computation)
                .subscribe()
    }

    /**
     * Inner so it can reach the injected analytics and the application's getSystemService.
     */
    inner class LifecycleListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            RoadBlockManager.instance.unregister()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            // Every return to the foreground also clears all of this app's notifications and
            // records whether power-save mode is on.
            RoadBlockManager.instance.register()
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .cancelAll()
            (getSystemService(Context.POWER_SERVICE) as PowerManager)
                    .let { pm ->
                        analytics.trackWithSource("AppMoveToForeground",
                                "UnicornApplication",
                                mapOf("PowerSaveMode" to pm.isPowerSaveMode)
                        )
                    }
        }
    }
}
