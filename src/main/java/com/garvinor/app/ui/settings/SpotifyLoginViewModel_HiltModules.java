/*
 * Registers SpotifyLoginViewModel in a Dagger ViewModel multibinding map under a lazy class key.
 * KeyModule adds the value true to a map under that same key.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SpotifyLoginViewModel_HiltModules {
  private SpotifyLoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SpotifyLoginViewModel.class)
    public abstract ViewModel binds(SpotifyLoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SpotifyLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
