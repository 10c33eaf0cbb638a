/*
 * Holds the KeyModule map key as a string, which must equal the view model's fully qualified class
 * name.
 */
package com.garvinor.app.ui.common;

public final class RecommendationExclusionMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RecommendationExclusionMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel";
}
