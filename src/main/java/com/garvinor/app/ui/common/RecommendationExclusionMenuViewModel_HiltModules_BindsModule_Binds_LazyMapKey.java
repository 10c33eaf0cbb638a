/*
 * Holds the BindsModule map key as a string, which must equal the view model's fully qualified
 * class name.
 */
package com.garvinor.app.ui.common;

public final class RecommendationExclusionMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RecommendationExclusionMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel";
}
