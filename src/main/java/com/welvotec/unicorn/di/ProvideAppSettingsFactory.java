package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Analytics from the module's provideSessionStore method; the names do not match the
 * type.
 */
public final class ProvideAppSettingsFactory implements Factory<Analytics> {
  private final AppModule module;

  public ProvideAppSettingsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideInstance(module);
  }

  public static ProvideAppSettingsFactory create(AppModule module) {
    return new ProvideAppSettingsFactory(module);
  }

  public static Analytics provideInstance(AppModule module) {
    return proxyProvideAppSettings(module);
  }

  public static Analytics proxyProvideAppSettings(AppModule instance) {
    // Fails fast with an exception if the module returns null, instead of passing null on.
    return Preconditions.checkNotNull(instance.provideSessionStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
