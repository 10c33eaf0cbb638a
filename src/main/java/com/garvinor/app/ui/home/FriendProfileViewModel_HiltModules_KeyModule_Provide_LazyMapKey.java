package com.garvinor.app.ui.home;

public final class FriendProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same key name as the binds entry for FriendProfileViewModel.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.home.FriendProfileViewModel";

  /**
   * Type-reference field only; it is never assigned.
   */
  static FriendProfileViewModel keepFieldType;
}
