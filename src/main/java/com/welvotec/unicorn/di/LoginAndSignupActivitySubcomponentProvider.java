/*
 * Supplies LoginAndSignupActivitySubcomponent builders, each created as an inner-class instance of
 * the AppComponent given to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link LoginAndSignupActivitySubcomponent.Builder}.
 */
class LoginAndSignupActivitySubcomponentProvider implements Provider<LoginAndSignupActivitySubcomponent.Builder> {

  final AppComponent component;

  LoginAndSignupActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public LoginAndSignupActivitySubcomponent.Builder get() {
    // Every call builds a fresh builder, so no two callers share one.
    return component.new LoginAndSignupActivitySubcomponentBuilder();
  }
}
