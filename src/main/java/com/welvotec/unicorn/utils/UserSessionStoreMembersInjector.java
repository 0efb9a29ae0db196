/*
 * Dagger members injector for UserSessionStore; its two static methods each assign one dependency,
 * the Application or the Logger, directly to the matching field of the store passed in.
 */
package com.welvotec.unicorn.utils;

import android.app.Application;

import dagger.MembersInjector;

public final class UserSessionStoreMembersInjector implements MembersInjector<UserSessionStore> {
  @Override
  public void injectMembers(UserSessionStore instance) {
    // Members are set through the static inject methods.
  }

  public static void injectApplication(UserSessionStore instance, Application application) {
    instance.application = application;
  }

  public static void injectLogger(UserSessionStore instance, Logger logger) {
    instance.logger = logger;
  }
}
