package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.LoginActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link LoginActivity}.
 */
public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

  /**
   * The factory to create instances of {@link LoginActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<LoginActivity> { }
}
