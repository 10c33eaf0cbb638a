/*
 * Wraps the MixLauncherNavBridge KeyModule provide method as a Dagger factory, so get() boxes its
 * constant true result.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MixLauncherNavBridge_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MixLauncherNavBridge_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MixLauncherNavBridge_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder on the first create() call, giving one shared stateless
  // instance.
  private static final class InstanceHolder {
    static final MixLauncherNavBridge_HiltModules_KeyModule_ProvideFactory INSTANCE = new MixLauncherNavBridge_HiltModules_KeyModule_ProvideFactory();
  }
}
