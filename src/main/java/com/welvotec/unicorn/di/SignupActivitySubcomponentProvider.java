/*
 * Returns SignupActivitySubcomponent builders, each an inner-class instance of the AppComponent
 * stored at construction.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link SignupActivitySubcomponent.Builder}.
 */
class SignupActivitySubcomponentProvider implements Provider<SignupActivitySubcomponent.Builder> {

  final AppComponent component;

  SignupActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public SignupActivitySubcomponent.Builder get() {
    // A fresh builder is created on every call; nothing is reused.
    return component.new SignupActivitySubcomponentBuilder();
  }
}
