package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.ProfileActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link ProfileActivity}.
 */
public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {

  /**
   * The factory to create instances of {@link ProfileActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<ProfileActivity> { }
}
