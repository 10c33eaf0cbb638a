/*
 * Records NewReleasesViewModel's fully qualified class name as the lazy key name for the
 * binds-module map entry.
 */
package com.garvinor.app.ui.newreleases;

public final class NewReleasesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.newreleases.NewReleasesViewModel";

  static NewReleasesViewModel keepFieldType;
}
