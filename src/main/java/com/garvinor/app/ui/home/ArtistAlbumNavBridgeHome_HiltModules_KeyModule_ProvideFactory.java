/*
 * Turns KeyModule.provide into a Dagger factory of Boolean for the ArtistAlbumNavBridgeHome key.
 * create shares one instance from the lazily initialised InstanceHolder, and get returns the boxed
 * true.
 */
package com.garvinor.app.ui.home;

import dagger.internal.Factory;

public final class ArtistAlbumNavBridgeHome_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArtistAlbumNavBridgeHome_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArtistAlbumNavBridgeHome_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArtistAlbumNavBridgeHome_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArtistAlbumNavBridgeHome_HiltModules_KeyModule_ProvideFactory();
  }
}
