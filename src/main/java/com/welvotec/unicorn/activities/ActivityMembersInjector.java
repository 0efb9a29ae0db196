/*
 * Fills BaseActivity's injected fields through static methods that each copy one argument into one
 * field. injectMembers leaves the instance untouched, so every field stays unset until its static
 * method is called.
 */
package com.welvotec.unicorn.activities;

import com.welvotec.unicorn.utils.ActivityLauncher;
import com.welvotec.unicorn.utils.Analytics;
import com.welvotec.unicorn.utils.AppUtils;
import com.welvotec.unicorn.utils.Keyboard;
import com.welvotec.unicorn.utils.Logger;
import dagger.MembersInjector;

public final class ActivityMembersInjector implements MembersInjector<BaseActivity> {
    @Override
    public void injectMembers(BaseActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectHelper(BaseActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectLogger(BaseActivity instance, Logger logger) {
        instance.logger = logger;
    }

    /**
     * The ActivityLauncher argument goes into activityLauncher, and the next method stores the
     * Keyboard in keyboard.
     */
    public static void injectPreferences(BaseActivity instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectService(BaseActivity instance, Keyboard keyboard) {
        instance.keyboard = keyboard;
    }

    /**
     * The AppUtils argument is kept in the permissionHelper field.
     */
    public static void injectRepository(BaseActivity instance, AppUtils permissionHelper) {
        instance.permissionHelper = permissionHelper;
    }
}
