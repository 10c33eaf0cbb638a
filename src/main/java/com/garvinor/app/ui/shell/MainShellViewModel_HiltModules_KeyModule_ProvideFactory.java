/*
 * Supplies the constant true registered for the main shell view model key through the key module.
 * create returns one shared instance that the nested holder builds lazily on first access.
 */
package com.garvinor.app.ui.shell;

import dagger.internal.Factory;

public final class MainShellViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainShellViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainShellViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MainShellViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainShellViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
