package com.garvinor.app.ui.home;

public final class FriendProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the fully qualified FriendProfileViewModel name.
   */
  public static String lazyClassKeyName = "com.garvinor.app.ui.home.FriendProfileViewModel";

  /**
   * Keeps the type referenced. It is never assigned.
   */
  static FriendProfileViewModel keepFieldType;
}
