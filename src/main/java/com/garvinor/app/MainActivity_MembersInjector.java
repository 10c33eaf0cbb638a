/*
 * Fills a MainActivity's dependency fields from six stored providers. injectMembers resolves three
 * at once with get(): the LastFmAuthCallbackCoordinator, the SettingsPreferences and the
 * AppLocaleManager. It wraps the link resolver, the route navigator and the download manager in
 * DoubleCheck.lazy, so each of those is created on the first Lazy.get() and reused afterwards.
 * Each static inject method performs exactly one field assignment.
 */
package com.garvinor.app;

import com.garvinor.app.data.download.TrackDownloadManager;
import com.garvinor.app.data.local.SettingsPreferences;
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator;
import com.garvinor.app.playback.LinkPlaybackResolver;
import com.garvinor.app.ui.navigation.AppRouteNavigator;
import com.garvinor.app.util.AppLocaleManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LastFmAuthCallbackCoordinator> lastFmAuthCallbackProvider;

  private final Provider<LinkPlaybackResolver> linkPlaybackResolverProvider;

  private final Provider<AppRouteNavigator> appRouteNavigatorProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<AppLocaleManager> appLocaleManagerProvider;

  private final Provider<TrackDownloadManager> trackDownloadManagerProvider;

  // The constructor is private, so injectors come only from create. The providers are stored
  // without checks and are not called until injectMembers runs.
  private MainActivity_MembersInjector(
      Provider<LastFmAuthCallbackCoordinator> lastFmAuthCallbackProvider,
      Provider<LinkPlaybackResolver> linkPlaybackResolverProvider,
      Provider<AppRouteNavigator> appRouteNavigatorProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AppLocaleManager> appLocaleManagerProvider,
      Provider<TrackDownloadManager> trackDownloadManagerProvider) {
    this.lastFmAuthCallbackProvider = lastFmAuthCallbackProvider;
    this.linkPlaybackResolverProvider = linkPlaybackResolverProvider;
    this.appRouteNavigatorProvider = appRouteNavigatorProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.appLocaleManagerProvider = appLocaleManagerProvider;
    this.trackDownloadManagerProvider = trackDownloadManagerProvider;
  }

  // Each call resolves the dependencies again for the given activity, so a recreated activity gets
  // new Lazy wrappers and newly fetched eager values.
  @Override
  public void injectMembers(MainActivity instance) {
    // This dependency is resolved eagerly, so creating the coordinator happens during injection,
    // and any exception it throws stops the remaining assignments.
    injectLastFmAuthCallback(instance, lastFmAuthCallbackProvider.get());
    // Wrapping in a Lazy defers building the resolver until the activity first calls get(). Later
    // get() calls on this activity return the same object.
    injectLinkPlaybackResolver(instance, DoubleCheck.lazy(linkPlaybackResolverProvider));
    injectAppRouteNavigator(instance, DoubleCheck.lazy(appRouteNavigatorProvider));
    // Settings and locale are fetched directly, so they are ready as soon as injection finishes,
    // without a get() call.
    injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    injectAppLocaleManager(instance, appLocaleManagerProvider.get());
    injectTrackDownloadManager(instance, DoubleCheck.lazy(trackDownloadManagerProvider));
  }

  // This takes the providers in the constructor's order. Because the types differ, a wrong
  // argument order fails to compile instead of miswiring.
  public static MembersInjector<MainActivity> create(
      Provider<LastFmAuthCallbackCoordinator> lastFmAuthCallbackProvider,
      Provider<LinkPlaybackResolver> linkPlaybackResolverProvider,
      Provider<AppRouteNavigator> appRouteNavigatorProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<AppLocaleManager> appLocaleManagerProvider,
      Provider<TrackDownloadManager> trackDownloadManagerProvider) {
    return new MainActivity_MembersInjector(lastFmAuthCallbackProvider, linkPlaybackResolverProvider, appRouteNavigatorProvider, settingsPreferencesProvider, appLocaleManagerProvider, trackDownloadManagerProvider);
  }

  // Assigns the eager coordinator straight into the field, which must be reachable from this
  // package.
  public static void injectLastFmAuthCallback(MainActivity instance,
      LastFmAuthCallbackCoordinator lastFmAuthCallback) {
    instance.lastFmAuthCallback = lastFmAuthCallback;
  }

  // Stores the Lazy itself, so the field holds the wrapper and resolution happens wherever the
  // activity first calls get().
  public static void injectLinkPlaybackResolver(MainActivity instance,
      Lazy<LinkPlaybackResolver> linkPlaybackResolver) {
    instance.linkPlaybackResolver = linkPlaybackResolver;
  }

  public static void injectAppRouteNavigator(MainActivity instance,
      Lazy<AppRouteNavigator> appRouteNavigator) {
    instance.appRouteNavigator = appRouteNavigator;
  }

  public static void injectSettingsPreferences(MainActivity instance,
      SettingsPreferences settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void injectAppLocaleManager(MainActivity instance,
      AppLocaleManager appLocaleManager) {
    instance.appLocaleManager = appLocaleManager;
  }

  public static void injectTrackDownloadManager(MainActivity instance,
      Lazy<TrackDownloadManager> trackDownloadManager) {
    instance.trackDownloadManager = trackDownloadManager;
  }
}
