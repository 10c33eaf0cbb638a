/*
 * Builds ExcludedSongsViewModel for dependency injection from a single GenerateRepository
 * provider. get resolves the provider on each call and hands the result to newInstance, which
 * calls the constructor.
 */
package com.garvinor.app.ui.settings;

import com.garvinor.app.data.generate.GenerateRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExcludedSongsViewModel_Factory implements Factory<ExcludedSongsViewModel> {
  private final Provider<GenerateRepository> generateRepositoryProvider;

  private ExcludedSongsViewModel_Factory(
      Provider<GenerateRepository> generateRepositoryProvider) {
    this.generateRepositoryProvider = generateRepositoryProvider;
  }

  @Override
  public ExcludedSongsViewModel get() {
    // Returns a new ViewModel on every call, and the repository it receives depends on how its
    // provider is scoped.
    return newInstance(generateRepositoryProvider.get());
  }

  public static ExcludedSongsViewModel_Factory create(
      Provider<GenerateRepository> generateRepositoryProvider) {
    return new ExcludedSongsViewModel_Factory(generateRepositoryProvider);
  }

  public static ExcludedSongsViewModel newInstance(GenerateRepository generateRepository) {
    return new ExcludedSongsViewModel(generateRepository);
  }
}
