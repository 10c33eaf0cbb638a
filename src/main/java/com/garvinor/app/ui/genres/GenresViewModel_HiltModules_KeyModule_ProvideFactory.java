/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean. create returns one shared instance
 * built on first access to InstanceHolder, and get boxes the always-true result of provide.
 */
package com.garvinor.app.ui.genres;

import dagger.internal.Factory;

public final class GenresViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GenresViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GenresViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GenresViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenresViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
