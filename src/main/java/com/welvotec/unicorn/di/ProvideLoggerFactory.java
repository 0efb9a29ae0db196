/*
 * Supplies a Logger from AppModule's provideLogger via get, provideInstance and proxyProvideLogger
 * in turn; no instance is stored, so every get asks the module afresh.
 */
package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLoggerFactory implements Factory<Logger> {
  private final AppModule module;

  public ProvideLoggerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return provideInstance(module);
  }

  public static ProvideLoggerFactory create(AppModule module) {
    return new ProvideLoggerFactory(module);
  }

  public static Logger provideInstance(AppModule module) {
    return proxyProvideLogger(module);
  }

  /**
   * A null from provideLogger throws a NullPointerException with this message.
   */
  public static Logger proxyProvideLogger(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
