/*
 * Wraps the AppRouteNavBridge KeyModule provide method as a Dagger factory, so get() boxes its
 * constant true result.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppRouteNavBridge_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppRouteNavBridge_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppRouteNavBridge_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder on the first create() call, giving one shared stateless
  // instance.
  private static final class InstanceHolder {
    static final AppRouteNavBridge_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppRouteNavBridge_HiltModules_KeyModule_ProvideFactory();
  }
}
