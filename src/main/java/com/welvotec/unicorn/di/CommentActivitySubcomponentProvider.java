/*
 * Supplies CommentActivitySubcomponent builders, each built as an inner-class instance of the
 * AppComponent given to the constructor.
 */
package com.welvotec.unicorn.di;

import javax.inject.Provider;

/**
 * A provider for the {@link CommentActivitySubcomponent.Builder}.
 */
class CommentActivitySubcomponentProvider implements Provider<CommentActivitySubcomponent.Builder> {

  final AppComponent component;

  CommentActivitySubcomponentProvider(AppComponent component) {
    this.component = component;
  }

  @Override
  public CommentActivitySubcomponent.Builder get() {
    // A fresh builder comes back on every call; nothing is reused.
    return component.new CommentActivitySubcomponentBuilder();
  }
}
