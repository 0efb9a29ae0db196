package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.Keyboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Keyboard from the module's provideDataStore method; the names do not match the type.
 */
public final class ProvideSessionManagerFactory implements Factory<Keyboard> {
  private final AppModule module;

  public ProvideSessionManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Keyboard get() {
    return provideInstance(module);
  }

  public static ProvideSessionManagerFactory create(AppModule module) {
    return new ProvideSessionManagerFactory(module);
  }

  public static Keyboard provideInstance(AppModule module) {
    return proxyProvideSessionManager(module);
  }

  public static Keyboard proxyProvideSessionManager(AppModule instance) {
    // Fails fast with an exception if the module returns null, instead of passing null on.
    return Preconditions.checkNotNull(instance.provideDataStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
