/*
 * Exposes KeyModule's true flag as a Dagger Factory of Boolean through one shared factory object.
 */
package com.garvinor.app.ui.newreleases;

import dagger.internal.Factory;

public final class NewReleasesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewReleasesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first use, so the single factory object is built the first
    // time create is called and reused on every later call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewReleasesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NewReleasesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewReleasesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
