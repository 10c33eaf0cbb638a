/*
 * Adds FeedPlaylistDetailViewModel to two maps under one lazy class key. BindsModule binds the
 * view model as a ViewModel value, while KeyModule contributes a constant true for the same key,
 * marking the class as registered.
 */
package com.garvinor.app.ui.feed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeedPlaylistDetailViewModel_HiltModules {
  private FeedPlaylistDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FeedPlaylistDetailViewModel.class)
    public abstract ViewModel binds(FeedPlaylistDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FeedPlaylistDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
