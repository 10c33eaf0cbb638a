/*
 * Builds AuthViewModel instances for Dagger from four providers stored at construction. create
 * wraps the providers in a factory. get pulls one value from each provider in a fixed order and
 * hands them to newInstance. newInstance calls the constructor directly, so it also works without
 * any providers. Nothing is cached: every get call asks each provider again and returns a new view
 * model.
 */
package com.garvinor.app.ui.auth;

import com.garvinor.app.data.backup.BackupRepository;
import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.repository.AuthRepository;
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LastFmAuthCallbackCoordinator> authCallbackProvider;

  private final Provider<BackupRepository> backupRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  /**
   * Private so that callers go through create; the four providers are stored as given and are not
   * checked for null here.
   */
  private AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<LastFmAuthCallbackCoordinator> authCallbackProvider,
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.authCallbackProvider = authCallbackProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  @Override
  public AuthViewModel get() {
    // Arguments follow the constructor's parameter order: repository, callback coordinator, backup
    // repository, then session preferences. A provider that returns null passes that null on.
    return newInstance(authRepositoryProvider.get(), authCallbackProvider.get(), backupRepositoryProvider.get(), sessionPreferencesProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<LastFmAuthCallbackCoordinator> authCallbackProvider,
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, authCallbackProvider, backupRepositoryProvider, sessionPreferencesProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      LastFmAuthCallbackCoordinator authCallback, BackupRepository backupRepository,
      SessionPreferences sessionPreferences) {
    return new AuthViewModel(authRepository, authCallback, backupRepository, sessionPreferences);
  }
}
