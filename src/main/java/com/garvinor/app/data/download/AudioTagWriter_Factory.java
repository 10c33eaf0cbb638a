/*
 * Builds AudioTagWriter objects for Dagger from one OkHttpClient provider: create stores the
 * provider, and get reads it and passes the client to newInstance.
 */
package com.garvinor.app.data.download;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class AudioTagWriter_Factory implements Factory<AudioTagWriter> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private AudioTagWriter_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AudioTagWriter get() {
    // The client is fetched on every call, so each get yields a new AudioTagWriter.
    return newInstance(okHttpClientProvider.get());
  }

  public static AudioTagWriter_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new AudioTagWriter_Factory(okHttpClientProvider);
  }

  public static AudioTagWriter newInstance(OkHttpClient okHttpClient) {
    return new AudioTagWriter(okHttpClient);
  }
}
