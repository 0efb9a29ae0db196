/*
 * Fills an InboxFragment's dependencies one field at a time through static helpers, each writing
 * its argument straight into a field of the given fragment: injectPreferences sets
 * activityLauncher, injectHelper sets analytics and injectFactory sets userSessionProvider.
 */
package com.welvotec.unicorn.fragments;

import com.welvotec.unicorn.utils.ActivityLauncher;
import com.welvotec.unicorn.utils.Analytics;
import com.welvotec.unicorn.utils.Logger;
import com.welvotec.unicorn.utils.UserSessionStore;
import dagger.MembersInjector;

public final class InboxFragmentMembersInjector implements MembersInjector<InboxFragment> {
    /**
     * Calling this leaves every field of the fragment unchanged, so each static method has to be
     * called on its own.
     */
    @Override
    public void injectMembers(InboxFragment instance) {
        // Members are set through the static inject methods.
    }

    public static void injectLogger(InboxFragment instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectPreferences(InboxFragment instance, ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectHelper(InboxFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectFactory(InboxFragment instance, UserSessionStore userSessionProvider) {
        instance.userSessionProvider = userSessionProvider;
    }
}
