package com.welvotec.unicorn.activities;

import com.welvotec.unicorn.utils.UserSessionStore;

public final class SettingsActivityMembersInjector implements c.b_2<SettingsActivity> {
    /**
     * The store passed as userSessionProvider is assigned directly, with no null check.
     */
    public static void injectFactory(SettingsActivity instance, UserSessionStore userSessionProvider) {
        instance.userSessionProvider = userSessionProvider;
    }
}
