/*
 * Lets the dependency graph get an ActivityLauncher from AppModule. get() goes through
 * provideInstance to proxyProvideActivityLauncher, which calls the module's provider and rejects a
 * null result.
 */
package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.ActivityLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ActivityLauncher from the module's provideActivityLauncher method.
 */
public final class ProvideActivityLauncherFactory implements Factory<ActivityLauncher> {
  private final AppModule module;

  public ProvideActivityLauncherFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ActivityLauncher get() {
    return provideInstance(module);
  }

  public static ProvideActivityLauncherFactory create(AppModule module) {
    return new ProvideActivityLauncherFactory(module);
  }

  public static ActivityLauncher provideInstance(AppModule module) {
    return proxyProvideActivityLauncher(module);
  }

  public static ActivityLauncher proxyProvideActivityLauncher(AppModule instance) {
    // checkNotNull throws a NullPointerException with this message if provideActivityLauncher
    // returns null.
    return Preconditions.checkNotNull(instance.provideActivityLauncher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
