/*
 * Supplies the constant true registered for the playlist-import view model key by delegating to
 * the key module. create returns one shared instance, which the nested holder builds lazily and
 * thread-safely on first access.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class YouTubePlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YouTubePlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return YouTubePlaylistImportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final YouTubePlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YouTubePlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
