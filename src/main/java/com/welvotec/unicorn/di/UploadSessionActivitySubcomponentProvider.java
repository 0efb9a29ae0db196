/*
 * Returns UploadSessionActivitySubcomponent builders, each created as an inner-class instance of
 * the AppComponent given to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link UploadSessionActivitySubcomponent.Builder}.
 */
class UploadSessionActivitySubcomponentProvider implements Provider<UploadSessionActivitySubcomponent.Builder> {

  final AppComponent component;

  UploadSessionActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public UploadSessionActivitySubcomponent.Builder get() {
    // A new builder is made on every call; none is cached here.
    return component.new UploadSessionActivitySubcomponentBuilder();
  }
}
