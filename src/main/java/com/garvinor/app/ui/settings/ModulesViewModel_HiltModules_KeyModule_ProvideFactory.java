/*
 * Supplies the KeyModule flag for ModulesViewModel as a Factory of Boolean. It delegates to
 * KeyModule.provide and shares one stateless instance.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class ModulesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ModulesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on first access, so the instance is built lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ModulesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ModulesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ModulesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
