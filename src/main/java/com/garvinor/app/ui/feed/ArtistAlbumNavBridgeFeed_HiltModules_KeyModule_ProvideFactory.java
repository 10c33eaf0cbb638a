/*
 * Exposes KeyModule's true flag for ArtistAlbumNavBridgeFeed through a Factory. get boxes the flag
 * to Boolean, and create hands back one shared instance that the holder class builds lazily on
 * first access.
 */
package com.garvinor.app.ui.feed;

import dagger.internal.Factory;

public final class ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtistAlbumNavBridgeFeed_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistAlbumNavBridgeFeed_HiltModules_KeyModule_ProvideFactory();
  }
}
