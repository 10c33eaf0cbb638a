/*
 * Records PlayerViewModel's fully qualified class name as the lazy key name for the key-module map
 * entry.
 */
package com.garvinor.app.ui.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garvinor.app.ui.player.PlayerViewModel";

  static PlayerViewModel keepFieldType;
}
