package com.garvinor.app.ui.discover;

/**
 * The string must equal the keyed class's fully qualified name, matching the BindsModule key.
 */
public final class DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static DiscoverViewModel keepFieldType;

  /** Key for {@link DiscoverViewModel}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.discover.DiscoverViewModel";
}
