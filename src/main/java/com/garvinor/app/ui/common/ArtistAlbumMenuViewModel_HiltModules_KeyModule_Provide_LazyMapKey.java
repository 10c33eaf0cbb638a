/*
 * Holds the class name string that keys KeyModule's map entry for ArtistAlbumMenuViewModel.
 */
package com.garvinor.app.ui.common;

public final class ArtistAlbumMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ArtistAlbumMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.common.ArtistAlbumMenuViewModel";
}
