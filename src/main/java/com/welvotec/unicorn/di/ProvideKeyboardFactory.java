/*
 * Lets the dependency graph get a Keyboard from AppModule. get() goes through provideInstance and
 * proxyProvideKeyboard to the module's provideKeyboard, and a null result is rejected.
 */
package com.welvotec.unicorn.di;

import com.welvotec.unicorn.utils.Keyboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Keyboard from the module's provideKeyboard method.
 */
public final class ProvideKeyboardFactory implements Factory<Keyboard> {
  private final AppModule module;

  public ProvideKeyboardFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Keyboard get() {
    return provideInstance(module);
  }

  public static ProvideKeyboardFactory create(AppModule module) {
    return new ProvideKeyboardFactory(module);
  }

  public static Keyboard provideInstance(AppModule module) {
    return proxyProvideKeyboard(module);
  }

  public static Keyboard proxyProvideKeyboard(AppModule instance) {
    // Throws a NullPointerException with this message when provideKeyboard returns null.
    return Preconditions.checkNotNull(instance.provideKeyboard(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
