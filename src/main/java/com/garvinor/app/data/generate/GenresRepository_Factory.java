/*
 * Supplies GenresRepository objects from five providers. One of them yields a GenerateRepository,
 * so asking for a genres repository also resolves whatever that provider returns, along with the
 * API service, session preferences, taste profile and viewing profile state. create stores the
 * providers, get resolves them once per call in constructor order, and newInstance invokes the
 * constructor.
 */
package com.garvinor.app.data.generate;

import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.network.LastFmApiService;
import com.garvinor.app.data.repository.ViewingProfileState;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GenresRepository_Factory implements Factory<GenresRepository> {
  private final Provider<LastFmApiService> apiProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  // A GenerateRepository itself takes ten dependencies, so resolving this provider may do far more
  // work than the other four.
  private final Provider<GenerateRepository> generateRepositoryProvider;

  private final Provider<TasteProfileProvider> tasteProfileProvider;

  private final Provider<ViewingProfileState> viewingProfileStateProvider;

  private GenresRepository_Factory(Provider<LastFmApiService> apiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<ViewingProfileState> viewingProfileStateProvider) {
    this.apiProvider = apiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.generateRepositoryProvider = generateRepositoryProvider;
    this.tasteProfileProvider = tasteProfileProvider;
    this.viewingProfileStateProvider = viewingProfileStateProvider;
  }

  // Each call builds a new GenresRepository. A provider that throws stops the call before the
  // providers after it in the argument list are asked.
  @Override
  public GenresRepository get() {
    return newInstance(apiProvider.get(), sessionPreferencesProvider.get(), generateRepositoryProvider.get(), tasteProfileProvider.get(), viewingProfileStateProvider.get());
  }

  public static GenresRepository_Factory create(Provider<LastFmApiService> apiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<GenerateRepository> generateRepositoryProvider,
      Provider<TasteProfileProvider> tasteProfileProvider,
      Provider<ViewingProfileState> viewingProfileStateProvider) {
    return new GenresRepository_Factory(apiProvider, sessionPreferencesProvider, generateRepositoryProvider, tasteProfileProvider, viewingProfileStateProvider);
  }

  // Builds directly from resolved dependencies. The five parameter types differ, so misordered
  // arguments are a compile error.
  public static GenresRepository newInstance(LastFmApiService api,
      SessionPreferences sessionPreferences, GenerateRepository generateRepository,
      TasteProfileProvider tasteProfileProvider, ViewingProfileState viewingProfileState) {
    return new GenresRepository(api, sessionPreferences, generateRepository, tasteProfileProvider, viewingProfileState);
  }
}
