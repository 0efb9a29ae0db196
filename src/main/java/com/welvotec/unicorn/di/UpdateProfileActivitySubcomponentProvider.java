/*
 * Supplies UpdateProfileActivitySubcomponent builders, each built as an inner-class instance of
 * the AppComponent handed to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link UpdateProfileActivitySubcomponent.Builder}.
 */
class UpdateProfileActivitySubcomponentProvider implements Provider<UpdateProfileActivitySubcomponent.Builder> {

  final AppComponent component;

  UpdateProfileActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public UpdateProfileActivitySubcomponent.Builder get() {
    // No builder is kept between calls, so every get creates a new one.
    return component.new UpdateProfileActivitySubcomponentBuilder();
  }
}
