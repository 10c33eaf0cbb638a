/*
 * Adds NewReleasesViewModel to two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule puts the view model into a map of ViewModel values, and KeyModule puts a true flag
 * under the same key into a map of booleans.
 */
package com.garvinor.app.ui.newreleases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewReleasesViewModel_HiltModules {
  private NewReleasesViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewReleasesViewModel.class)
    public abstract ViewModel binds(NewReleasesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewReleasesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
