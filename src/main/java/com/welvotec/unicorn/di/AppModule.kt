/*
 * Supplies app-wide dependencies tied to the given Application. The event bus and logger come from
 * their library and class accessors, while the activity launcher, keyboard and app utils are built
 * as new instances on each call.
 */
package com.welvotec.unicorn.di

import android.app.Application
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.AppUtils
import com.welvotec.unicorn.utils.Keyboard
import com.welvotec.unicorn.utils.Logger
import org.greenrobot.eventbus.EventBus

class AppModule(val app: Application) {

    fun getApplication(): Application = app

    fun provideActivityLauncher(): ActivityLauncher = ActivityLauncher()

    /**
     * Each call runs init(app) again on the object returned by Analytics.instance.
     */
    fun provideAnalytics(): Analytics = Analytics.instance.apply {
        init(app)
    }

    fun provideEventBus(): EventBus = EventBus.getDefault()

    fun provideKeyboard(): Keyboard = Keyboard()

    fun provideLogger(): Logger = Logger.getInstance()

    fun provideAppUtils(): AppUtils = AppUtils()
}
