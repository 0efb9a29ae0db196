/*
 * Sets ActivityTracker's application and cacheStore fields directly through two static helpers,
 * which AppInjectorFactory calls one after the other.
 */
package com.welvotec.unicorn.injectors;

import android.app.Application;

import com.welvotec.unicorn.utils.AppUtils;

import dagger.MembersInjector;

public final class AppInjector implements MembersInjector<ActivityTracker> {
  @Override
  public void injectMembers(ActivityTracker instance) {
    // Members are set through the static inject methods.
  }

  public static void injectApplication(ActivityTracker instance, Application application) {
    instance.application = application;
  }

  /**
   * The AppUtils value lands in the field named cacheStore, since ActivityTracker has no field
   * matching the parameter name used here.
   */
  public static void injectUtils(ActivityTracker instance, AppUtils utils) {
    instance.cacheStore = utils;
  }
}
