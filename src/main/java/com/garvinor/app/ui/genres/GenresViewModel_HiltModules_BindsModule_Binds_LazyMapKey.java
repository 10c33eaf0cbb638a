/*
 * Class name of GenresViewModel as text, used as the BindsModule lazy map key.
 */
package com.garvinor.app.ui.genres;

public final class GenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.genres.GenresViewModel";

  static GenresViewModel keepFieldType;
}
