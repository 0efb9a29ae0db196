package com.welvotec.unicorn.di;

import com.welvotec.unicorn.fragments.InboxFragment;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link InboxFragment}.
 */
public interface InboxFragmentSubcomponent extends AndroidInjector<InboxFragment> {

  /**
   * The factory to create instances of {@link InboxFragmentSubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<InboxFragment> { }
}
