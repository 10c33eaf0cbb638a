/*
 * Exposes the ArtistAlbumNavBridge KeyModule marker as a Dagger factory whose get() boxes the
 * constant true from provide().
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ArtistAlbumNavBridge_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Returns the same stateless instance every time, created lazily through the holder class below.
  public static ArtistAlbumNavBridge_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtistAlbumNavBridge_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArtistAlbumNavBridge_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistAlbumNavBridge_HiltModules_KeyModule_ProvideFactory();
  }
}
