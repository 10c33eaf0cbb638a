/*
 * Assembles a LinkPlaybackResolver from a MusicPlayer, an InnerTubeMusicApi and an OkHttpClient.
 * Each is held as a provider and resolved in that order when get() runs. newInstance passes them
 * straight to the constructor, and create keeps the same argument order.
 */
package com.garvinor.app.playback;

import com.garvinor.app.data.music.InnerTubeMusicApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class LinkPlaybackResolver_Factory implements Factory<LinkPlaybackResolver> {
  private final Provider<MusicPlayer> musicPlayerProvider;

  private final Provider<InnerTubeMusicApi> innerTubeProvider;

  private final Provider<OkHttpClient> httpProvider;

  private LinkPlaybackResolver_Factory(Provider<MusicPlayer> musicPlayerProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider, Provider<OkHttpClient> httpProvider) {
    this.musicPlayerProvider = musicPlayerProvider;
    this.innerTubeProvider = innerTubeProvider;
    this.httpProvider = httpProvider;
  }

  @Override
  public LinkPlaybackResolver get() {
    // The providers are resolved only here, so building the factory itself does not yet need a
    // MusicPlayer, an API or a client.
    return newInstance(musicPlayerProvider.get(), innerTubeProvider.get(), httpProvider.get());
  }

  public static LinkPlaybackResolver_Factory create(Provider<MusicPlayer> musicPlayerProvider,
      Provider<InnerTubeMusicApi> innerTubeProvider, Provider<OkHttpClient> httpProvider) {
    return new LinkPlaybackResolver_Factory(musicPlayerProvider, innerTubeProvider, httpProvider);
  }

  public static LinkPlaybackResolver newInstance(MusicPlayer musicPlayer, InnerTubeMusicApi innerTube,
      OkHttpClient http) {
    return new LinkPlaybackResolver(musicPlayer, innerTube, http);
  }
}
