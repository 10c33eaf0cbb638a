/*
 * Serves KeyModule's constant true as a Boolean Factory. create returns one shared instance kept
 * in a nested holder class, which the JVM initializes on first access.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class SpotifyLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpotifyLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpotifyLoginViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SpotifyLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpotifyLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
