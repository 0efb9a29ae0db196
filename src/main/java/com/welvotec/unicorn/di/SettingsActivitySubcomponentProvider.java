/*
 * Supplies SettingsActivitySubcomponent builders, each created as an inner-class instance of the
 * AppComponent given to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link SettingsActivitySubcomponent.Builder}.
 */
class SettingsActivitySubcomponentProvider implements Provider<SettingsActivitySubcomponent.Builder> {

  final AppComponent component;

  SettingsActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public SettingsActivitySubcomponent.Builder get() {
    // Every call returns a new builder; none is cached.
    return component.new SettingsActivitySubcomponentBuilder();
  }
}
