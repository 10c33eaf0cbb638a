/*
 * Supplies a RecommendationExclusionDao. get() resolves an AppDatabase from the held provider and
 * hands it to DatabaseModule.INSTANCE.provideRecommendationExclusionDao. The private constructor
 * leaves create as the only way in.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.RecommendationExclusionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideRecommendationExclusionDaoFactory implements Factory<RecommendationExclusionDao> {
  /**
   * The provider is kept instead of the database itself, so the database is not resolved until
   * get() runs.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideRecommendationExclusionDaoFactory(
      Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecommendationExclusionDao get() {
    return provideRecommendationExclusionDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRecommendationExclusionDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRecommendationExclusionDaoFactory(databaseProvider);
  }

  public static RecommendationExclusionDao provideRecommendationExclusionDao(AppDatabase database) {
    // checkNotNullFromProvides turns a null return from the module into an immediate exception.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecommendationExclusionDao(database));
  }
}
