/*
 * Class name of ArtistAlbumNavBridgeHome as text, the KeyModule lazy map key.
 */
package com.garvinor.app.ui.home;

public final class ArtistAlbumNavBridgeHome_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.home.ArtistAlbumNavBridgeHome";

  static ArtistAlbumNavBridgeHome keepFieldType;
}
