/*
 * Provides a SavedPlaylistDao. get() obtains an AppDatabase from the stored provider on every call
 * and forwards it to DatabaseModule.INSTANCE.provideSavedPlaylistDao. create is the only public
 * way to build the factory.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.SavedPlaylistDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideSavedPlaylistDaoFactory implements Factory<SavedPlaylistDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideSavedPlaylistDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SavedPlaylistDao get() {
    // Nothing is cached here. Each call asks the module again, so any sharing of DAOs comes from
    // the module or the binding scope.
    return provideSavedPlaylistDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSavedPlaylistDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSavedPlaylistDaoFactory(databaseProvider);
  }

  public static SavedPlaylistDao provideSavedPlaylistDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSavedPlaylistDao(database));
  }
}
