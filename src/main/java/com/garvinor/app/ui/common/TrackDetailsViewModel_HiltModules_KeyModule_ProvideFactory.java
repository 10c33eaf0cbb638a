/*
 * Exposes KeyModule's true value as a Factory<Boolean> through one lazily built shared instance.
 * get boxes the result of provide, which delegates to KeyModule.provide.
 */
package com.garvinor.app.ui.common;

import dagger.internal.Factory;

public final class TrackDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrackDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrackDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built only when create first runs.
   */
  private static final class InstanceHolder {
    static final TrackDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrackDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
