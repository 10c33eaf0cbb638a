/*
 * Builds FileExportHelper instances for Dagger from a single Context provider. The get method
 * reads that provider and hands the Context to newInstance, which calls the constructor.
 */
package com.garvinor.app.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FileExportHelper_Factory implements Factory<FileExportHelper> {
  private final Provider<Context> contextProvider;

  private FileExportHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileExportHelper get() {
    // Constructs a new FileExportHelper on every call; no instance is cached here.
    return newInstance(contextProvider.get());
  }

  public static FileExportHelper_Factory create(Provider<Context> contextProvider) {
    return new FileExportHelper_Factory(contextProvider);
  }

  public static FileExportHelper newInstance(Context context) {
    return new FileExportHelper(context);
  }
}
