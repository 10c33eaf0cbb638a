/*
 * Two Dagger modules register SearchViewModel under one lazy class key: BindsModule adds the view
 * model as a ViewModel to one map, and KeyModule adds a boolean marker to another.
 */
package com.garvinor.app.ui.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules registering {@link SearchViewModel} in the lazily keyed view model map.
 */
public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SearchViewModel.class)
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchViewModel.class)
    public static boolean provide() {
      // Always true, so marker entries are told apart only by their key.
      return true;
    }
  }
}
