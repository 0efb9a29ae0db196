/*
 * Hands out InboxFragmentSubcomponent builders, each an inner-class instance of the AppComponent
 * stored at construction.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link InboxFragmentSubcomponent.Builder}.
 */
class InboxFragmentSubcomponentProvider implements Provider<InboxFragmentSubcomponent.Builder> {

  final AppComponent component;

  InboxFragmentSubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public InboxFragmentSubcomponent.Builder get() {
    // Each call returns a newly made builder; none is cached.
    return component.new InboxFragmentSubcomponentBuilder();
  }
}
