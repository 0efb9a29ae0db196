package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.VerifyLinkActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link VerifyLinkActivity}.
 */
public interface VerifyLinkActivitySubcomponent extends AndroidInjector<VerifyLinkActivity> {

  /**
   * The factory to create instances of {@link VerifyLinkActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<VerifyLinkActivity> { }
}
