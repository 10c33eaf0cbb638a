/*
 * Holds the class name string that stands for ArtistAlbumNavBridge's lazy BindsModule map key.
 */
package com.garvinor.app.ui.navigation;

public final class ArtistAlbumNavBridge_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.navigation.ArtistAlbumNavBridge";

  static ArtistAlbumNavBridge keepFieldType;
}
