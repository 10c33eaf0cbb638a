/*
 * Wraps the LaunchGateViewModel KeyModule provide method as a Dagger Factory; get() boxes the
 * constant true it returns.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LaunchGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Every call returns the one instance held by InstanceHolder, which the JVM creates on first
  // use.
  public static LaunchGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LaunchGateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LaunchGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LaunchGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
