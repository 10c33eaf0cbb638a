/*
 * Wraps the podcast show key module's boolean marker in a Dagger Factory; get and the static
 * provide both delegate to KeyModule.provide in PodcastShowViewModel_HiltModules.
 */
package com.garvinor.app.ui.podcast;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class PodcastShowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to fit the Factory<Boolean> type.
    return provide();
  }

  public static PodcastShowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, built when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PodcastShowViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PodcastShowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PodcastShowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
