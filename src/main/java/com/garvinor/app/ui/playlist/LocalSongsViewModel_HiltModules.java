/*
 * Adds LocalSongsViewModel to two Dagger map multibindings keyed lazily by its class. BindsModule
 * enters the view model under the ViewModel value type, and KeyModule enters a true flag under the
 * same key in a map of booleans.
 */
package com.garvinor.app.ui.playlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocalSongsViewModel_HiltModules {
  private LocalSongsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LocalSongsViewModel.class)
    public abstract ViewModel binds(LocalSongsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LocalSongsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
