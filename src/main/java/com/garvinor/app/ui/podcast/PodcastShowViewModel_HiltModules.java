/*
 * Two Dagger modules register PodcastShowViewModel under the same lazy class key: BindsModule adds
 * the view model itself, typed as ViewModel, to one map, and KeyModule adds a boolean marker to
 * another.
 */
package com.garvinor.app.ui.podcast;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules registering {@link PodcastShowViewModel} in the lazily keyed view model map.
 */
public final class PodcastShowViewModel_HiltModules {
  private PodcastShowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PodcastShowViewModel.class)
    public abstract ViewModel binds(PodcastShowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PodcastShowViewModel.class)
    public static boolean provide() {
      // Constant true, so entries in the marker map differ only by their key.
      return true;
    }
  }
}
