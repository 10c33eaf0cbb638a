/*
 * Registers the playlist-import view model under its class key in two maps. One binding exposes
 * the injected instance as a ViewModel, and the other provides the constant true under the same
 * key.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class YouTubePlaylistImportViewModel_HiltModules {
  private YouTubePlaylistImportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(YouTubePlaylistImportViewModel.class)
    public abstract ViewModel binds(YouTubePlaylistImportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(YouTubePlaylistImportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
