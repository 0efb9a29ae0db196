/*
 * Sets ProfileActivity's userSessionProvider from a UserSessionStore through the static
 * injectFactory method, while injectMembers assigns nothing, so only that call fills the field.
 */
package com.welvotec.unicorn.activities;

import com.welvotec.unicorn.utils.UserSessionStore;
import dagger.MembersInjector;

public final class ProfileActivityMembersInjector implements MembersInjector<ProfileActivity> {
    @Override
    public void injectMembers(ProfileActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectFactory(ProfileActivity instance, UserSessionStore userSessionProvider) {
        instance.userSessionProvider = userSessionProvider;
    }
}
