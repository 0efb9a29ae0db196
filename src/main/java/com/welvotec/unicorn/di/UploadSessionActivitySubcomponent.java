package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.UploadSessionActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link UploadSessionActivity}.
 */
public interface UploadSessionActivitySubcomponent extends AndroidInjector<UploadSessionActivity> {

  /**
   * The factory to create instances of {@link UploadSessionActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<UploadSessionActivity> { }
}
