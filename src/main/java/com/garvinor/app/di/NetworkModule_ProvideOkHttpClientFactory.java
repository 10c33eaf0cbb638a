/*
 * Builds the OkHttpClient. On each get() it resolves a Context and a LastFmRateGuard from their
 * providers and passes both to NetworkModule.INSTANCE.provideOkHttpClient. create takes the two
 * providers in the same order as the constructor.
 */
package com.garvinor.app.di;

import android.content.Context;

import com.garvinor.app.data.network.LastFmRateGuard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<LastFmRateGuard> rateGuardProvider;

  private NetworkModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider,
      Provider<LastFmRateGuard> rateGuardProvider) {
    this.contextProvider = contextProvider;
    this.rateGuardProvider = rateGuardProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Context is resolved before the rate guard. Both are fetched fresh on each call, and this
    // class keeps no client of its own.
    return provideOkHttpClient(contextProvider.get(), rateGuardProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<Context> contextProvider,
      Provider<LastFmRateGuard> rateGuardProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(contextProvider, rateGuardProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context context, LastFmRateGuard rateGuard) {
    // A null client from the module makes checkNotNullFromProvides throw instead of returning
    // null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(context, rateGuard));
  }
}
