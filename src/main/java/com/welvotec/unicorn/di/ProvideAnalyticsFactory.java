/*
 * Lets the dependency graph get Analytics from AppModule. get() passes through provideInstance and
 * proxyProvideAnalytics to the module's provideAnalytics, and a null result is rejected.
 */
package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Analytics from the module's provideAnalytics method.
 */
public final class ProvideAnalyticsFactory implements Factory<Analytics> {
  private final AppModule module;

  public ProvideAnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideInstance(module);
  }

  public static ProvideAnalyticsFactory create(AppModule module) {
    return new ProvideAnalyticsFactory(module);
  }

  public static Analytics provideInstance(AppModule module) {
    return proxyProvideAnalytics(module);
  }

  public static Analytics proxyProvideAnalytics(AppModule instance) {
    // A null from provideAnalytics throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
