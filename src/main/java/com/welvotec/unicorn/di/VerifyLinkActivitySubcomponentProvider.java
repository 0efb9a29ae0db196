/*
 * Hands out VerifyLinkActivitySubcomponent builders, each an inner-class instance of the
 * AppComponent passed to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link VerifyLinkActivitySubcomponent.Builder}.
 */
class VerifyLinkActivitySubcomponentProvider implements Provider<VerifyLinkActivitySubcomponent.Builder> {

  final AppComponent component;

  VerifyLinkActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public VerifyLinkActivitySubcomponent.Builder get() {
    // Every call yields a separate builder bound to this component.
    return component.new VerifyLinkActivitySubcomponentBuilder();
  }
}
