package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.LoginAndSignupActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link LoginAndSignupActivity}.
 */
public interface LoginAndSignupActivitySubcomponent extends AndroidInjector<LoginAndSignupActivity> {

  /**
   * The factory to create instances of {@link LoginAndSignupActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<LoginAndSignupActivity> { }
}
