/*
 * Supplies ArtistAlbumNavigator to Dagger through one shared, lazily created factory whose get()
 * calls the no-argument constructor.
 */
package com.garvinor.app.ui.navigation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ArtistAlbumNavigator_Factory implements Factory<ArtistAlbumNavigator> {
  @Override
  public ArtistAlbumNavigator get() {
    return newInstance();
  }

  public static ArtistAlbumNavigator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ArtistAlbumNavigator newInstance() {
    return new ArtistAlbumNavigator();
  }

  // The static holder delays creating the factory until create() first runs, and JVM class
  // initialization makes that happen once.
  private static final class InstanceHolder {
    static final ArtistAlbumNavigator_Factory INSTANCE = new ArtistAlbumNavigator_Factory();
  }
}
