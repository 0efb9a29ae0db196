/*
 * Hands out TapeDetailsActivitySubcomponent builders, each created as an inner-class instance of
 * the AppComponent passed to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link TapeDetailsActivitySubcomponent.Builder}.
 */
class TapeDetailsActivitySubcomponentProvider implements Provider<TapeDetailsActivitySubcomponent.Builder> {

  final AppComponent component;

  TapeDetailsActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public TapeDetailsActivitySubcomponent.Builder get() {
    // Each call makes a separate builder, so callers never share one.
    return component.new TapeDetailsActivitySubcomponentBuilder();
  }
}
