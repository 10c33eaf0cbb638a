/*
 * Hands out a DownloadedTrackDao. get() asks the AppDatabase provider for a database on each call
 * and forwards it to DatabaseModule.INSTANCE.provideDownloadedTrackDao. Callers get the factory
 * through create because the constructor is private.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.DownloadedTrackDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideDownloadedTrackDaoFactory implements Factory<DownloadedTrackDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideDownloadedTrackDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DownloadedTrackDao get() {
    return provideDownloadedTrackDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideDownloadedTrackDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDownloadedTrackDaoFactory(databaseProvider);
  }

  /**
   * This is static, so code that already holds a database can get the DAO without a factory. A
   * null result from the module throws instead of being returned.
   */
  public static DownloadedTrackDao provideDownloadedTrackDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDownloadedTrackDao(database));
  }
}
