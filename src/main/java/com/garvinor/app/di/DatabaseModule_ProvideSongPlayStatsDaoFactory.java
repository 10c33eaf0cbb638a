/*
 * Supplies a SongPlayStatsDao. Each get() resolves an AppDatabase from the provider and delegates
 * to DatabaseModule.INSTANCE.provideSongPlayStatsDao. The private constructor means instances come
 * from create alone.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.SongPlayStatsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideSongPlayStatsDaoFactory implements Factory<SongPlayStatsDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideSongPlayStatsDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SongPlayStatsDao get() {
    return provideSongPlayStatsDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSongPlayStatsDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSongPlayStatsDaoFactory(databaseProvider);
  }

  public static SongPlayStatsDao provideSongPlayStatsDao(AppDatabase database) {
    // If the module returns null for the DAO, checkNotNullFromProvides throws at this point.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSongPlayStatsDao(database));
  }
}
