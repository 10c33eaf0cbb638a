/*
 * Exposes KeyModule's true value as a Factory<Boolean> through one lazily built shared instance.
 * get boxes the result of provide, which delegates to KeyModule.provide.
 */
package com.garvinor.app.ui.common;

import dagger.internal.Factory;

public final class StartMixMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StartMixMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StartMixMenuViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built only when create first runs.
   */
  private static final class InstanceHolder {
    static final StartMixMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartMixMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
