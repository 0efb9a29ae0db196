/*
 * Dagger factory: get and the static newUserSessionStore each build a fresh UserSessionStore with
 * no arguments.
 */
package com.welvotec.unicorn.utils;

import dagger.internal.Factory;

public final class UserSessionStoreFactory implements Factory<UserSessionStore> {
  @Override
  public UserSessionStore get() {
    return newUserSessionStore();
  }

  public static UserSessionStore newUserSessionStore() {
    return new UserSessionStore();
  }
}
