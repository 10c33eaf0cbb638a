package com.garvinor.app.ui.discover;

/**
 * The class-name string has to match the fully qualified name of DiscoverViewModel. Renaming or
 * moving that class breaks the lookup.
 */
public final class DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static DiscoverViewModel keepFieldType;

  /** Key for {@link DiscoverViewModel}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.discover.DiscoverViewModel";
}
