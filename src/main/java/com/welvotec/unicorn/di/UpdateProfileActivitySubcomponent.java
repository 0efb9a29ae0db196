package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.UpdateProfileActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link UpdateProfileActivity}.
 */
public interface UpdateProfileActivitySubcomponent extends AndroidInjector<UpdateProfileActivity> {

  /**
   * The factory to create instances of {@link UpdateProfileActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<UpdateProfileActivity> { }
}
