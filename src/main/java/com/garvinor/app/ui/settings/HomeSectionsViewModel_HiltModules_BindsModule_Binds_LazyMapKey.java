/*
 * Holds the fully qualified name of HomeSectionsViewModel as the string form of BindsModule's
 * class key.
 */
package com.garvinor.app.ui.settings;

public final class HomeSectionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeSectionsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.HomeSectionsViewModel";
}
