package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.WebViewActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link WebViewActivity}.
 */
public interface WebViewActivitySubcomponent extends AndroidInjector<WebViewActivity> {

  /**
   * The factory to create instances of {@link WebViewActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<WebViewActivity> { }
}
