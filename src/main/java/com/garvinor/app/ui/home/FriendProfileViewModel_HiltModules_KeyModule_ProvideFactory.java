package com.garvinor.app.ui.home;

import dagger.internal.Factory;

/**
 * Stateless factory for the always-true key entry. One shared instance is used.
 */
public final class FriendProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same holder-created instance every time.
   */
  public static FriendProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide, which always returns true.
   */
  public static boolean provide() {
    return FriendProfileViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FriendProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FriendProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
