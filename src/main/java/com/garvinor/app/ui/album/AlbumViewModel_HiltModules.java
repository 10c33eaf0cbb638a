package com.garvinor.app.ui.album;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules registering {@link AlbumViewModel} in the lazily keyed view model map.
 */
public final class AlbumViewModel_HiltModules {
  private AlbumViewModel_HiltModules() {
  }

  /**
   * Binds AlbumViewModel into the ViewModel map under its class key.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    public abstract ViewModel binds(AlbumViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true entry under the same key records that AlbumViewModel has a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AlbumViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
