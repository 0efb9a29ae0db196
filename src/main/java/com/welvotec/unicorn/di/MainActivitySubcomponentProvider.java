/*
 * Hands out MainActivitySubcomponent builders, each an inner-class instance of the AppComponent
 * stored at construction.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link MainActivitySubcomponent.Builder}.
 */
class MainActivitySubcomponentProvider implements Provider<MainActivitySubcomponent.Builder> {

  final AppComponent component;

  MainActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public MainActivitySubcomponent.Builder get() {
    // A new builder is made on every call; none is cached.
    return component.new MainActivitySubcomponentBuilder();
  }
}
