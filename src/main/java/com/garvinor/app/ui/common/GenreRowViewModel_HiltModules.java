/*
 * Puts GenreRowViewModel into two Dagger maps keyed lazily by its class: KeyModule's provide
 * returns true for that key, and BindsModule's binds exposes the view model as a ViewModel under
 * the same key.
 */
package com.garvinor.app.ui.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenreRowViewModel_HiltModules {
  private GenreRowViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenreRowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenreRowViewModel.class)
    public abstract ViewModel binds(GenreRowViewModel vm);
  }
}
