/*
 * Supplies WebViewActivitySubcomponent builders, each created as an inner-class instance of the
 * AppComponent passed in.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link WebViewActivitySubcomponent.Builder}.
 */
class WebViewActivitySubcomponentProvider implements Provider<WebViewActivitySubcomponent.Builder> {

  final AppComponent component;

  WebViewActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public WebViewActivitySubcomponent.Builder get() {
    // Every call creates a new builder; none is cached.
    return component.new WebViewActivitySubcomponentBuilder();
  }
}
