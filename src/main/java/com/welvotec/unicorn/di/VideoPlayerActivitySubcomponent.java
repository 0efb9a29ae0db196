package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.VideoPlayerActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link VideoPlayerActivity}.
 */
public interface VideoPlayerActivitySubcomponent extends AndroidInjector<VideoPlayerActivity> {

  /**
   * The factory to create instances of {@link VideoPlayerActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<VideoPlayerActivity> { }
}
