/*
 * Class name of GenresViewModel as text, used as the KeyModule lazy map key.
 */
package com.garvinor.app.ui.genres;

public final class GenresViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.genres.GenresViewModel";

  static GenresViewModel keepFieldType;
}
