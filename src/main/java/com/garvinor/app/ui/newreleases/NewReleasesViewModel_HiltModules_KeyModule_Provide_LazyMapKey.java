/*
 * Records NewReleasesViewModel's fully qualified class name as the lazy key name for the
 * key-module map entry.
 */
package com.garvinor.app.ui.newreleases;

public final class NewReleasesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.newreleases.NewReleasesViewModel";

  static NewReleasesViewModel keepFieldType;
}
