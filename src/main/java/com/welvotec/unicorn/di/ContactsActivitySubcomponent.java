package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.ContactsActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link ContactsActivity}.
 */
public interface ContactsActivitySubcomponent extends AndroidInjector<ContactsActivity> {

  /**
   * The factory to create instances of {@link ContactsActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<ContactsActivity> { }
}
