package com.garvinor.app.ui.search;

/**
 * Holds the lazy class key name of {@link SearchViewModel}; the typed field keeps the class referenced.
 */
public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must also match SearchViewModel's fully qualified name; it has to agree with the binds-side
   * key.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.search.SearchViewModel";

  @SuppressWarnings({
      "unused",
      "UnusedVariable",
      "KotlinInternal",
  })
  static SearchViewModel keepFieldType;
}
