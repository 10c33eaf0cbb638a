/*
 * Supplies the KeyModule flag for ExternalPlaylistImportViewModel as a Factory of Boolean. It
 * delegates to KeyModule.provide and reuses one stateless shared instance.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class ExternalPlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExternalPlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on first access, so the single instance is built lazily and only
    // once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExternalPlaylistImportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ExternalPlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExternalPlaylistImportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
