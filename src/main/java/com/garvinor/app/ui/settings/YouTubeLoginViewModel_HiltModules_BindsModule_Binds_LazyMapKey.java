/*
 * Holds the fully qualified YouTubeLoginViewModel name that serves as the BindsModule lazy map
 * key.
 */
package com.garvinor.app.ui.settings;

public final class YouTubeLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.YouTubeLoginViewModel";

  static YouTubeLoginViewModel keepFieldType;
}
