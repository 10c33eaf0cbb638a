/*
 * Builds LaunchGateViewModel for Dagger from three dependencies, an AuthRepository,
 * SessionPreferences and a YtMusicAuthManager, each reached through its own provider. create()
 * only stores the providers; get() resolves all three and passes them to newInstance(), which
 * calls the constructor directly.
 */
package com.garvinor.app.ui.navigation;

import com.garvinor.app.data.local.SessionPreferences;
import com.garvinor.app.data.repository.AuthRepository;
import com.garvinor.app.data.ytmusic.YtMusicAuthManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LaunchGateViewModel_Factory implements Factory<LaunchGateViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  private final Provider<YtMusicAuthManager> ytAuthManagerProvider;

  // Providers are held unresolved, so none of the three dependencies is built until get() runs.
  private LaunchGateViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<YtMusicAuthManager> ytAuthManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
    this.ytAuthManagerProvider = ytAuthManagerProvider;
  }

  @Override
  public LaunchGateViewModel get() {
    // Java evaluates these arguments left to right, auth, session, then auth manager, so an
    // exception from an earlier provider stops the later ones.
    return newInstance(authRepositoryProvider.get(), sessionPreferencesProvider.get(), ytAuthManagerProvider.get());
  }

  public static LaunchGateViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider,
      Provider<YtMusicAuthManager> ytAuthManagerProvider) {
    return new LaunchGateViewModel_Factory(authRepositoryProvider, sessionPreferencesProvider, ytAuthManagerProvider);
  }

  // Argument order must match the constructor's parameter order.
  public static LaunchGateViewModel newInstance(AuthRepository authRepository,
      SessionPreferences sessionPreferences, YtMusicAuthManager ytAuthManager) {
    return new LaunchGateViewModel(authRepository, sessionPreferences, ytAuthManager);
  }
}
