/*
 * Yields a RelatedGraphDao. Each get() resolves the AppDatabase provider and passes the database
 * to DatabaseModule.INSTANCE.provideRelatedGraphDao. Factories are built only through create.
 */
package com.garvinor.app.di;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.RelatedGraphDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideRelatedGraphDaoFactory implements Factory<RelatedGraphDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideRelatedGraphDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RelatedGraphDao get() {
    return provideRelatedGraphDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRelatedGraphDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRelatedGraphDaoFactory(databaseProvider);
  }

  public static RelatedGraphDao provideRelatedGraphDao(AppDatabase database) {
    // Calls the module directly, so it can be used without a factory. A null DAO from the module
    // causes a throw rather than being returned.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRelatedGraphDao(database));
  }
}
