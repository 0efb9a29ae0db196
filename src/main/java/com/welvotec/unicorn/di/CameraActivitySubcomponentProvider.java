/*
 * Hands out CameraActivitySubcomponent builders, each created as an inner-class instance of the
 * AppComponent passed to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link CameraActivitySubcomponent.Builder}.
 */
class CameraActivitySubcomponentProvider implements Provider<CameraActivitySubcomponent.Builder> {

  final AppComponent component;

  CameraActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public CameraActivitySubcomponent.Builder get() {
    // Every call returns a new builder; none is cached here.
    return component.new CameraActivitySubcomponentBuilder();
  }
}
