package com.garvinor.app.di;

import com.garvinor.app.data.network.LastFmApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Creates the LastFmApiService proxy from the Retrofit instance, asking the module on each get().
 */
public final class NetworkModule_ProvideLastFmApiServiceFactory implements Factory<LastFmApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideLastFmApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LastFmApiService get() {
    return provideLastFmApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideLastFmApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLastFmApiServiceFactory(retrofitProvider);
  }

  public static LastFmApiService provideLastFmApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLastFmApiService(retrofit));
  }
}
