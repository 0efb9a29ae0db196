package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.JoinOrgActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link JoinOrgActivity}.
 */
public interface JoinOrgActivitySubcomponent extends AndroidInjector<JoinOrgActivity> {

  /**
   * The factory to create instances of {@link JoinOrgActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<JoinOrgActivity> { }
}
