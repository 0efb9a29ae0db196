package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link VerifyLinkActivitySubcomponent.Builder}.
 */
class VerifyLinkActivitySubcomponentProvider implements Provider<VerifyLinkActivitySubcomponent.Builder> {

  final DaggerAppComponent component;

  VerifyLinkActivitySubcomponentProvider(DaggerAppComponent component) {
    this.component = component;
  }

  @Override
  public VerifyLinkActivitySubcomponent.Builder get() {
    // Each call makes a new builder tied to this component instance.
    return component.new VerifyLinkActivitySubcomponentBuilder();
  }
}
