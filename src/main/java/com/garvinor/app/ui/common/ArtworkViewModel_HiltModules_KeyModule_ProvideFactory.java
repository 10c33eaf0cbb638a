/*
 * Wraps KeyModule's constant true as a Dagger Factory of Boolean. create hands out a single
 * instance that the holder class builds lazily on first access, and get boxes the result of
 * provide.
 */
package com.garvinor.app.ui.common;

import dagger.internal.Factory;

public final class ArtworkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtworkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtworkViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArtworkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtworkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
