package com.welvotec.unicorn.activities;

import com.welvotec.unicorn.utils.UserSessionStore;

public final class ProfileActivityMembersInjector implements c.b_2<ProfileActivity> {
    /**
     * The store passed as userSessionProvider is assigned directly, with no null check.
     */
    public static void injectFactory(ProfileActivity instance, UserSessionStore userSessionProvider) {
        instance.userSessionProvider = userSessionProvider;
    }
}
