/*
 * Returns ContactsActivitySubcomponent builders, each one an inner-class instance tied to the
 * stored AppComponent.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link ContactsActivitySubcomponent.Builder}.
 */
class ContactsActivitySubcomponentProvider implements Provider<ContactsActivitySubcomponent.Builder> {

  final AppComponent component;

  ContactsActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public ContactsActivitySubcomponent.Builder get() {
    // Each call makes a new builder, so callers never share one.
    return component.new ContactsActivitySubcomponentBuilder();
  }
}
