/*
 * Holds the class name string that keys BindsModule's entry for DownloadMenuViewModel.
 */
package com.garvinor.app.ui.common;

public final class DownloadMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DownloadMenuViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garvinor.app.ui.common.DownloadMenuViewModel";
}
