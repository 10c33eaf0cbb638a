/*
 * Registers GenresViewModel in Dagger's lazily keyed class maps: BindsModule maps the class to the
 * view model itself as a ViewModel, and KeyModule maps the same class to the constant true.
 */
package com.garvinor.app.ui.genres;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenresViewModel_HiltModules {
  private GenresViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenresViewModel.class)
    public abstract ViewModel binds(GenresViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenresViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
