/*
 * Supplies KeyModule's true value as a Factory<Boolean>. create always returns one shared
 * instance, and each get call boxes the result of provide, which delegates to KeyModule.provide.
 */
package com.garvinor.app.ui.common;

import dagger.internal.Factory;

public final class RecommendationExclusionMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecommendationExclusionMenuViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecommendationExclusionMenuViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class defers building the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final RecommendationExclusionMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecommendationExclusionMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
