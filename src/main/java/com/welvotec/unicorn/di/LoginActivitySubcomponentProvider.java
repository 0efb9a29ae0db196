/*
 * Returns LoginActivitySubcomponent builders, each one an inner-class instance of the AppComponent
 * held here.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link LoginActivitySubcomponent.Builder}.
 */
class LoginActivitySubcomponentProvider implements Provider<LoginActivitySubcomponent.Builder> {

  final AppComponent component;

  LoginActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public LoginActivitySubcomponent.Builder get() {
    // A new builder is created on every call; nothing is reused.
    return component.new LoginActivitySubcomponentBuilder();
  }
}
