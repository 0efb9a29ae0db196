/*
 * Returns VideoRecorderActivitySubcomponent builders, each built as an inner-class instance of the
 * AppComponent handed to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link VideoRecorderActivitySubcomponent.Builder}.
 */
class VideoRecorderActivitySubcomponentProvider implements Provider<VideoRecorderActivitySubcomponent.Builder> {

  final AppComponent component;

  VideoRecorderActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public VideoRecorderActivitySubcomponent.Builder get() {
    // A new builder comes back on every call, so no two callers share one.
    return component.new VideoRecorderActivitySubcomponentBuilder();
  }
}
