/*
 * Supplies GenreExplorer objects without dependencies. The factory itself is a single instance,
 * created when create first touches InstanceHolder, while get and newInstance always construct a
 * new GenreExplorer.
 */
package com.garvinor.app.ui.genres;

import dagger.internal.Factory;

public final class GenreExplorer_Factory implements Factory<GenreExplorer> {
  @Override
  public GenreExplorer get() {
    return newInstance();
  }

  public static GenreExplorer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GenreExplorer newInstance() {
    return new GenreExplorer();
  }

  private static final class InstanceHolder {
    static final GenreExplorer_Factory INSTANCE = new GenreExplorer_Factory();
  }
}
