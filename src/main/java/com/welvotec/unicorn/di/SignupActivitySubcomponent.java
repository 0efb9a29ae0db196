package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.SignupActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link SignupActivity}.
 */
public interface SignupActivitySubcomponent extends AndroidInjector<SignupActivity> {

  /**
   * The factory to create instances of {@link SignupActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<SignupActivity> { }
}
