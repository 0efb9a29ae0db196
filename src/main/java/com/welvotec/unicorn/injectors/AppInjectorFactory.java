/*
 * Builds ActivityTracker objects: get hands the two stored providers to provideInstance, which
 * constructs a tracker and fills its fields through AppInjector. No tracker is kept, so each get
 * returns a separate instance.
 */
package com.welvotec.unicorn.injectors;

import android.app.Application;

import com.welvotec.unicorn.utils.AppUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppInjectorFactory implements Factory<ActivityTracker> {
  private final Provider<Application> applicationProvider;

  private final Provider<AppUtils> utilsProvider;

  public AppInjectorFactory(Provider<Application> applicationProvider,
      Provider<AppUtils> utilsProvider) {
    this.applicationProvider = applicationProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public ActivityTracker get() {
    return provideInstance(applicationProvider, utilsProvider);
  }

  public static AppInjectorFactory create(Provider<Application> applicationProvider,
      Provider<AppUtils> utilsProvider) {
    return new AppInjectorFactory(applicationProvider, utilsProvider);
  }

  public static ActivityTracker provideInstance(Provider<Application> applicationProvider,
      Provider<AppUtils> utilsProvider) {
    // The no-argument constructor runs first, so the tracker's fields stay unset until the two
    // inject calls below.
    ActivityTracker instance = new ActivityTracker();
    // The application provider is queried before the utils provider; if either get throws, the
    // partly filled tracker is dropped and never returned.
    AppInjector.injectApplication(instance, applicationProvider.get());
    AppInjector.injectUtils(instance, utilsProvider.get());
    return instance;
  }
}
