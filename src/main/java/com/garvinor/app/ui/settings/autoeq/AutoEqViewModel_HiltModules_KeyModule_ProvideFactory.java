/*
 * Supplies the constant true registered for the AutoEq view model key through the key module.
 * create returns one shared instance that the nested holder builds lazily on first access.
 */
package com.garvinor.app.ui.settings.autoeq;

import dagger.internal.Factory;

public final class AutoEqViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AutoEqViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AutoEqViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AutoEqViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoEqViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
