/*
 * Exposes KeyModule's true flag as a Dagger Factory of Boolean through one shared factory object.
 */
package com.garvinor.app.ui.playlist;

import dagger.internal.Factory;

public final class LocalSongsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocalSongsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first use, so the single factory object is built on the
    // first create call and reused after that.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocalSongsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LocalSongsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalSongsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
