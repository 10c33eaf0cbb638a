/*
 * Supplies an ArtworkCacheDao. Each get() pulls an AppDatabase from the held provider and passes
 * it to DatabaseModule.INSTANCE.provideArtworkCacheDao. The constructor is private, so instances
 * come only from create.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.ArtworkCacheDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideArtworkCacheDaoFactory implements Factory<ArtworkCacheDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideArtworkCacheDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ArtworkCacheDao get() {
    return provideArtworkCacheDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideArtworkCacheDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideArtworkCacheDaoFactory(databaseProvider);
  }

  public static ArtworkCacheDao provideArtworkCacheDao(AppDatabase database) {
    // If the module method returns null, checkNotNullFromProvides throws, so a missing DAO fails
    // here instead of later at first use.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideArtworkCacheDao(database));
  }
}
