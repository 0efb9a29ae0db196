/*
 * Sets SettingsActivity's userSessionProvider from a UserSessionStore through the static
 * injectFactory method, while injectMembers assigns nothing, so only that call fills the field.
 */
package com.welvotec.unicorn.activities;

import com.welvotec.unicorn.utils.UserSessionStore;
import dagger.MembersInjector;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
    @Override
    public void injectMembers(SettingsActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectFactory(SettingsActivity instance, UserSessionStore userSessionProvider) {
        instance.userSessionProvider = userSessionProvider;
    }
}
