package com.garvinor.app.ui.feed;

/**
 * This string must stay equal to the fully qualified name of ArtistAlbumNavBridgeFeed, or the lazy
 * key lookup fails.
 */
public final class ArtistAlbumNavBridgeFeed_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the keyed class type.
  static ArtistAlbumNavBridgeFeed keepFieldType;

  /** Key for {@link ArtistAlbumNavBridgeFeed}. */
  public static String lazyClassKeyName = "com.garvinor.app.ui.feed.ArtistAlbumNavBridgeFeed";
}
