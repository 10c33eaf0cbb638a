/*
 * Holds the BindsModule map key string, equal to StartMixMenuViewModel's fully qualified name.
 */
package com.garvinor.app.ui.common;

public final class StartMixMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StartMixMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.common.StartMixMenuViewModel";
}
