/*
 * Supplies the Application held by AppModule: get and provideInstance both hand the stored module
 * to proxyProvideApplication, which reads getApplication and rejects a null result.
 */
package com.welvotec.unicorn.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static ProvideApplicationFactory create(AppModule module) {
    return new ProvideApplicationFactory(module);
  }

  public static Application provideInstance(AppModule module) {
    return proxyProvideApplication(module);
  }

  /**
   * A null from getApplication raises a NullPointerException with this message instead of reaching
   * the caller.
   */
  public static Application proxyProvideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
