/*
 * Sets eight dependencies on an already constructed MusicPlaybackService by assigning its fields
 * directly, rather than passing them to a constructor. The object holds one provider per field,
 * captured once through create. injectMembers then pulls a value from each provider in a fixed
 * order and hands it to the matching static setter. The static setters also work on their own, so
 * a caller holding ready values can fill a single field without any provider. Because each setter
 * writes the field directly, those fields must be visible to this class within the same package.
 */
package com.garvinor.app.playback;

import com.garvinor.app.data.artwork.ArtworkRepository;
import com.garvinor.app.data.local.ScrobblerPreferences;
import com.garvinor.app.data.playlist.TrackLikeController;
import com.garvinor.app.data.repository.LiveTelemetryRepository;
import com.garvinor.app.data.repository.ScrobbleRepository;
import com.garvinor.app.data.repository.ThemeRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MusicPlaybackService_MembersInjector implements MembersInjector<MusicPlaybackService> {
  /**
   * Each provider field is final and set only in the constructor, so the set of sources is fixed
   * for the life of this injector. Whether a get() returns a new or a shared object is decided by
   * the provider, not here.
   */
  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<ScrobbleRepository> scrobbleRepositoryProvider;

  private final Provider<ScrobblerPreferences> scrobblerPreferencesProvider;

  private final Provider<ThemeRepository> themeRepositoryProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<AndroidAutoMediaLibrary> androidAutoLibraryProvider;

  private final Provider<TrackLikeController> trackLikeControllerProvider;

  private final Provider<LiveTelemetryRepository> liveTelemetryRepositoryProvider;

  /**
   * Private, so instances come only through create. It stores the providers without calling them,
   * so no dependency is built until injectMembers runs.
   */
  private MusicPlaybackService_MembersInjector(
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<ScrobbleRepository> scrobbleRepositoryProvider,
      Provider<ScrobblerPreferences> scrobblerPreferencesProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<AndroidAutoMediaLibrary> androidAutoLibraryProvider,
      Provider<TrackLikeController> trackLikeControllerProvider,
      Provider<LiveTelemetryRepository> liveTelemetryRepositoryProvider) {
    this.musicPlayerProvider = musicPlayerProvider;
    this.scrobbleRepositoryProvider = scrobbleRepositoryProvider;
    this.scrobblerPreferencesProvider = scrobblerPreferencesProvider;
    this.themeRepositoryProvider = themeRepositoryProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.androidAutoLibraryProvider = androidAutoLibraryProvider;
    this.trackLikeControllerProvider = trackLikeControllerProvider;
    this.liveTelemetryRepositoryProvider = liveTelemetryRepositoryProvider;
  }

  public static MembersInjector<MusicPlaybackService> create(
      Provider<MusicPlayer> musicPlayerProvider,
      Provider<ScrobbleRepository> scrobbleRepositoryProvider,
      Provider<ScrobblerPreferences> scrobblerPreferencesProvider,
      Provider<ThemeRepository> themeRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<AndroidAutoMediaLibrary> androidAutoLibraryProvider,
      Provider<TrackLikeController> trackLikeControllerProvider,
      Provider<LiveTelemetryRepository> liveTelemetryRepositoryProvider) {
    return new MusicPlaybackService_MembersInjector(musicPlayerProvider, scrobbleRepositoryProvider, scrobblerPreferencesProvider, themeRepositoryProvider, artworkRepositoryProvider, androidAutoLibraryProvider, trackLikeControllerProvider, liveTelemetryRepositoryProvider);
  }

  /**
   * Calls each provider's get() at injection time and assigns the result at once, in declaration
   * order. If a get() throws, the fields earlier in the sequence stay set and the later ones keep
   * their previous value, leaving the instance partly filled. Calling it twice on the same
   * instance asks every provider for values again and overwrites all eight fields.
   */
  @Override
  public void injectMembers(MusicPlaybackService instance) {
    injectMusicPlayer(instance, musicPlayerProvider.get());
    injectScrobbleRepository(instance, scrobbleRepositoryProvider.get());
    injectScrobblerPreferences(instance, scrobblerPreferencesProvider.get());
    injectThemeRepository(instance, themeRepositoryProvider.get());
    injectArtworkRepository(instance, artworkRepositoryProvider.get());
    injectAndroidAutoLibrary(instance, androidAutoLibraryProvider.get());
    injectTrackLikeController(instance, trackLikeControllerProvider.get());
    injectLiveTelemetryRepository(instance, liveTelemetryRepositoryProvider.get());
  }

  /**
   * Plain field write with no null check, so passing null leaves musicPlayer null. The setters
   * below follow the same pattern for their own field.
   */
  public static void injectMusicPlayer(MusicPlaybackService instance, MusicPlayer musicPlayer) {
    instance.musicPlayer = musicPlayer;
  }

  public static void injectScrobbleRepository(MusicPlaybackService instance,
      ScrobbleRepository scrobbleRepository) {
    instance.scrobbleRepository = scrobbleRepository;
  }

  public static void injectScrobblerPreferences(MusicPlaybackService instance,
      ScrobblerPreferences scrobblerPreferences) {
    instance.scrobblerPreferences = scrobblerPreferences;
  }

  public static void injectThemeRepository(MusicPlaybackService instance,
      ThemeRepository themeRepository) {
    instance.themeRepository = themeRepository;
  }

  public static void injectArtworkRepository(MusicPlaybackService instance,
      ArtworkRepository artworkRepository) {
    instance.artworkRepository = artworkRepository;
  }

  public static void injectAndroidAutoLibrary(MusicPlaybackService instance,
      AndroidAutoMediaLibrary androidAutoLibrary) {
    instance.androidAutoLibrary = androidAutoLibrary;
  }

  public static void injectTrackLikeController(MusicPlaybackService instance,
      TrackLikeController trackLikeController) {
    instance.trackLikeController = trackLikeController;
  }

  public static void injectLiveTelemetryRepository(MusicPlaybackService instance,
      LiveTelemetryRepository liveTelemetryRepository) {
    instance.liveTelemetryRepository = liveTelemetryRepository;
  }
}
