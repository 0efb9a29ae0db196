/*
 * Supplies JoinOrgActivitySubcomponent builders, each created as an inner-class instance of the
 * AppComponent passed in.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link JoinOrgActivitySubcomponent.Builder}.
 */
class JoinOrgActivitySubcomponentProvider implements Provider<JoinOrgActivitySubcomponent.Builder> {

  final AppComponent component;

  JoinOrgActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public JoinOrgActivitySubcomponent.Builder get() {
    // Every call yields a separate builder bound to this component.
    return component.new JoinOrgActivitySubcomponentBuilder();
  }
}
