/*
 * Holds the KeyModule map key string, equal to StartMixMenuViewModel's fully qualified name.
 */
package com.garvinor.app.ui.common;

public final class StartMixMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static StartMixMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.common.StartMixMenuViewModel";
}
