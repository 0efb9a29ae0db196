package com.welvotec.unicorn.di;

import com.welvotec.unicorn.activities.CommentActivity;

import dagger.android.AndroidInjector;

/**
 * A sub component to inject instances of {@link CommentActivity}.
 */
public interface CommentActivitySubcomponent extends AndroidInjector<CommentActivity> {

  /**
   * The factory to create instances of {@link CommentActivitySubcomponent}.
   */
  abstract class Builder extends AndroidInjector.Builder<CommentActivity> { }
}
