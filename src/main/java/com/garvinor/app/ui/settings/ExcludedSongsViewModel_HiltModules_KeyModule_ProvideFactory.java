/*
 * Supplies the KeyModule flag for ExcludedSongsViewModel as a Factory of Boolean. It delegates to
 * KeyModule.provide and shares one stateless instance.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class ExcludedSongsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExcludedSongsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first access, so the single instance is created lazily
    // and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExcludedSongsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ExcludedSongsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExcludedSongsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
