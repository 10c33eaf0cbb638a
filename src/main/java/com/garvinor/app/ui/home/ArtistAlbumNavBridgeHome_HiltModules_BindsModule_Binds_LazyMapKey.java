/*
 * Class name of ArtistAlbumNavBridgeHome as text, the BindsModule lazy map key.
 */
package com.garvinor.app.ui.home;

public final class ArtistAlbumNavBridgeHome_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome";

  static ArtistAlbumNavBridgeHome keepFieldType;
}
