package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.SettingsActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link SettingsActivity}.
 */
public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {

  /**
   * The factory to create instances of {@link SettingsActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<SettingsActivity> { }
}
