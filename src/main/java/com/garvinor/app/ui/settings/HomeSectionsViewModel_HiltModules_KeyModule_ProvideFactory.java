/*
 * Supplies the KeyModule flag for HomeSectionsViewModel as a Factory of Boolean. It forwards to
 * KeyModule.provide and shares one stateless instance.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class HomeSectionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeSectionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initializes on first access, so the one instance is created lazily and only
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeSectionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HomeSectionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeSectionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
