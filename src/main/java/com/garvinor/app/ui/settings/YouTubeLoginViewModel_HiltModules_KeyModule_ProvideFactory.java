/*
 * Supplies the constant true value registered under the login view model's class key by delegating
 * to the key module, and create always returns one shared instance that a nested holder class
 * builds on first use.
 */
package com.garvinor.app.ui.settings;

import dagger.internal.Factory;

public final class YouTubeLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YouTubeLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return YouTubeLoginViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final YouTubeLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YouTubeLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
