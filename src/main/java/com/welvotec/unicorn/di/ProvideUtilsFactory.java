/*
 * get passes the stored module through provideInstance to proxyProvideUtils; nothing is stored
 * here, so whether callers share one AppUtils depends on what provideAppUtils returns.
 */
package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AppUtils from the module's provideAppUtils method.
 */
public final class ProvideUtilsFactory implements Factory<AppUtils> {
  private final AppModule module;

  public ProvideUtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppUtils get() {
    return provideInstance(module);
  }

  public static ProvideUtilsFactory create(AppModule module) {
    return new ProvideUtilsFactory(module);
  }

  public static AppUtils provideInstance(AppModule module) {
    return proxyProvideUtils(module);
  }

  /**
   * A null from provideAppUtils throws a NullPointerException with this message rather than being
   * handed back.
   */
  public static AppUtils proxyProvideUtils(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
