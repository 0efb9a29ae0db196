package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.VideoRecorderActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link VideoRecorderActivity}.
 */
public interface VideoRecorderActivitySubcomponent extends AndroidInjector<VideoRecorderActivity> {

  /**
   * The factory to create instances of {@link VideoRecorderActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<VideoRecorderActivity> { }
}
