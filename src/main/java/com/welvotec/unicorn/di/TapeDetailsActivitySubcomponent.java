package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.TapeDetailsActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link TapeDetailsActivity}.
 */
public interface TapeDetailsActivitySubcomponent extends AndroidInjector<TapeDetailsActivity> {

  /**
   * The factory to create instances of {@link TapeDetailsActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<TapeDetailsActivity> { }
}
