/*
 * Holds the fully qualified SpotifyLoginViewModel name that serves as the BindsModule lazy map
 * key.
 */
package com.garvinor.app.ui.settings;

public final class SpotifyLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.SpotifyLoginViewModel";

  static SpotifyLoginViewModel keepFieldType;
}
