package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.CreateOrgActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link CreateOrgActivity}.
 */
public interface CreateOrgActivitySubcomponent extends AndroidInjector<CreateOrgActivity> {

  /**
   * The factory to create instances of {@link CreateOrgActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<CreateOrgActivity> { }
}
