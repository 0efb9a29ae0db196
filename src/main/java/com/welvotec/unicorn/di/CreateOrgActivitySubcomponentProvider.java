/*
 * Produces CreateOrgActivitySubcomponent builders, each created as an inner-class instance of the
 * AppComponent handed to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link CreateOrgActivitySubcomponent.Builder}.
 */
class CreateOrgActivitySubcomponentProvider implements Provider<CreateOrgActivitySubcomponent.Builder> {

  final AppComponent component;

  CreateOrgActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public CreateOrgActivitySubcomponent.Builder get() {
    // No builder is kept, so every get call creates a separate one.
    return component.new CreateOrgActivitySubcomponentBuilder();
  }
}
