package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.ActivityLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ActivityLauncher from the module's provideCacheManager method; the names do not match
 * the type.
 */
public final class ProvideAppConfigFactory implements Factory<ActivityLauncher> {
  private final AppModule module;

  public ProvideAppConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ActivityLauncher get() {
    return provideInstance(module);
  }

  public static ProvideAppConfigFactory create(AppModule module) {
    return new ProvideAppConfigFactory(module);
  }

  public static ActivityLauncher provideInstance(AppModule module) {
    return proxyProvideAppConfig(module);
  }

  public static ActivityLauncher proxyProvideAppConfig(AppModule instance) {
    // Fails fast with an exception if the module returns null, instead of passing null on.
    return Preconditions.checkNotNull(instance.provideCacheManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
