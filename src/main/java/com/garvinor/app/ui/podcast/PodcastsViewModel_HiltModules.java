/*
 * Two Dagger modules register PodcastsViewModel under one lazy class key: BindsModule contributes
 * the view model as a ViewModel, and KeyModule contributes a boolean marker to a separate map.
 */
package com.garvinor.app.ui.podcast;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules registering {@link PodcastsViewModel} in the lazily keyed view model map.
 */
public final class PodcastsViewModel_HiltModules {
  private PodcastsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PodcastsViewModel.class)
    public abstract ViewModel binds(PodcastsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PodcastsViewModel.class)
    public static boolean provide() {
      // Always true, so the marker entry says only that the key is present.
      return true;
    }
  }
}
