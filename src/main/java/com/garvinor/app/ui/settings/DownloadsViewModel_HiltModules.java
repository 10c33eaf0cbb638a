/*
 * Registers DownloadsViewModel in two class-keyed map multibindings. BindsModule adds the instance
 * typed as ViewModel, and KeyModule adds a constant true under the same class key.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadsViewModel_HiltModules {
  private DownloadsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DownloadsViewModel.class)
    public abstract ViewModel binds(DownloadsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DownloadsViewModel.class)
    public static boolean provide() {
      // Always true, so only the entry's presence under this key carries meaning.
      return true;
    }
  }
}
