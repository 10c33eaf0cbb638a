package com.garvinor.app.ui.search;

/**
 * Holds the lazy class key name of {@link SearchViewModel}; the typed field keeps the class referenced.
 */
public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SearchViewModel's fully qualified name for the lazy key to match.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.search.SearchViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static SearchViewModel keepFieldType;
}
