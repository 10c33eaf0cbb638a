/*
 * Registers RecommendationExclusionMenuViewModel with Hilt under one class-name key in two maps.
 * BindsModule maps that key to the view model itself, typed as ViewModel. KeyModule maps the same
 * key to true.
 */
package com.garvinor.app.ui.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecommendationExclusionMenuViewModel_HiltModules {
  private RecommendationExclusionMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecommendationExclusionMenuViewModel.class)
    public abstract ViewModel binds(RecommendationExclusionMenuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecommendationExclusionMenuViewModel.class)
    public static boolean provide() {
      // Only the presence of the key carries meaning, since the value is always true.
      return true;
    }
  }
}
