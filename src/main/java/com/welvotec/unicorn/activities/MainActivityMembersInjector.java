/*
 * Sets MainActivity's eventBus and userSessionProvider fields through two static methods, while
 * injectMembers does nothing itself, so callers must invoke both.
 */
package com.welvotec.unicorn.activities;

import com.welvotec.unicorn.utils.UserSessionStore;

import org.greenrobot.eventbus.EventBus;
import dagger.MembersInjector;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    @Override
    public void injectMembers(MainActivity instance) {
        // Members are set through the static inject methods.
    }

    public static void injectEventBus(MainActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    /**
     * The UserSessionStore argument is stored in userSessionProvider.
     */
    public static void injectFactory(MainActivity instance, UserSessionStore userSessionProvider) {
        instance.userSessionProvider = userSessionProvider;
    }
}
