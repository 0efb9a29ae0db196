/*
 * Fills UnicornApplication's injected fields through static methods, each copying its argument
 * into one field, while injectMembers assigns nothing. The fields are set only when a caller
 * invokes these static methods.
 */
package com.welvotec.unicorn;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.welvotec.unicorn.injectors.Resettable;
import com.welvotec.unicorn.utils.Analytics;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

public final class UnicornApplicationMembersInjector implements MembersInjector<UnicornApplication> {
    @Override
    public void injectMembers(UnicornApplication instance) {
        // Members are set through the static inject methods.
    }

    public static void injectActivityInjector(UnicornApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityInjector = activityInjector;
    }

    public static void injectFragmentInjector(UnicornApplication instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }

    /**
     * The Resettable argument is stored in the shake2ReportProcessor field.
     */
    public static void injectComponent(UnicornApplication instance, Resettable component) {
        instance.shake2ReportProcessor = component;
    }

    /**
     * Values are assigned without checks, so passing null leaves the field null.
     */
    public static void injectHelper(UnicornApplication instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
