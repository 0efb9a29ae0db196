package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.MainActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link MainActivity}.
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

  /**
   * The factory to create instances of {@link MainActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<MainActivity> { }
}
