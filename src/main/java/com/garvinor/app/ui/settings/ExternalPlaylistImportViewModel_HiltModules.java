/*
 * Registers ExternalPlaylistImportViewModel under its class key in two map multibindings.
 * BindsModule adds the instance typed as ViewModel, and KeyModule adds a constant true.
 */
package com.garvinor.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExternalPlaylistImportViewModel_HiltModules {
  private ExternalPlaylistImportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExternalPlaylistImportViewModel.class)
    public abstract ViewModel binds(ExternalPlaylistImportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExternalPlaylistImportViewModel.class)
    public static boolean provide() {
      // Always true, so the entry under this class key, not its value, is what the flag map
      // records.
      return true;
    }
  }
}
