/*
 * Returns ProfileActivitySubcomponent builders, each created as an inner-class instance of the
 * AppComponent passed in.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link ProfileActivitySubcomponent.Builder}.
 */
class ProfileActivitySubcomponentProvider implements Provider<ProfileActivitySubcomponent.Builder> {

  final AppComponent component;

  ProfileActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public ProfileActivitySubcomponent.Builder get() {
    // Each call gives a separate builder bound to this component.
    return component.new ProfileActivitySubcomponentBuilder();
  }
}
