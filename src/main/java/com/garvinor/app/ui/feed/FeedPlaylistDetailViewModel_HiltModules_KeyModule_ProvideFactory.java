/*
 * Wraps KeyModule.provide for FeedPlaylistDetailViewModel as a Factory of Boolean that always
 * yields true. There is one instance, created by the nested holder class the first time create is
 * called.
 */
package com.garvinor.app.ui.feed;

import dagger.internal.Factory;

public final class FeedPlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeedPlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeedPlaylistDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FeedPlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedPlaylistDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
