/*
 * Registers DiscoverViewModel in two maps under one class key. BindsModule adds the view model
 * itself as a ViewModel entry, and KeyModule adds a constant true flag, so both maps hold an entry
 * for the class under the same key.
 */
package com.garvinor.app.ui.discover;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DiscoverViewModel_HiltModules {
  private DiscoverViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DiscoverViewModel.class)
    public abstract ViewModel binds(DiscoverViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DiscoverViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
