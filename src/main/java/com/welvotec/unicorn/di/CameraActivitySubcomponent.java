package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.CameraActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link CameraActivity}.
 */
public interface CameraActivitySubcomponent extends AndroidInjector<CameraActivity> {

  /**
   * The factory to create instances of {@link CameraActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<CameraActivity> { }
}
