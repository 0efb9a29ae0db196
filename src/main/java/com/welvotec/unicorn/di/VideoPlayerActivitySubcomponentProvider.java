/*
 * Supplies VideoPlayerActivitySubcomponent builders, each created as an inner-class instance of
 * the AppComponent stored at construction.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link VideoPlayerActivitySubcomponent.Builder}.
 */
class VideoPlayerActivitySubcomponentProvider implements Provider<VideoPlayerActivitySubcomponent.Builder> {

  final AppComponent component;

  VideoPlayerActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public VideoPlayerActivitySubcomponent.Builder get() {
    // Each call returns a freshly made builder; nothing is reused.
    return component.new VideoPlayerActivitySubcomponentBuilder();
  }
}
