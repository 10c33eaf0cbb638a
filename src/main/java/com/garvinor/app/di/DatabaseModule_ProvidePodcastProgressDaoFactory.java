/*
 * Produces a PodcastProgressDao from an AppDatabase. Each get() resolves the database provider and
 * delegates to DatabaseModule.INSTANCE.providePodcastProgressDao. Only create builds the factory.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.podcast.PodcastProgressDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePodcastProgressDaoFactory implements Factory<PodcastProgressDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvidePodcastProgressDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PodcastProgressDao get() {
    // The database is fetched on every call rather than stored. Whether the same database is
    // reused therefore depends on how the provider is scoped.
    return providePodcastProgressDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePodcastProgressDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePodcastProgressDaoFactory(databaseProvider);
  }

  public static PodcastProgressDao providePodcastProgressDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePodcastProgressDao(database));
  }
}
