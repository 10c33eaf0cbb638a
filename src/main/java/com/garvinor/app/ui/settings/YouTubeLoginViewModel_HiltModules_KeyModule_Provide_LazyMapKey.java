/*
 * Pairs the login view model's class-name map key with a field that keeps that class referenced.
 */
package com.garvinor.app.ui.settings;

public final class YouTubeLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static YouTubeLoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.settings.YouTubeLoginViewModel";
}
