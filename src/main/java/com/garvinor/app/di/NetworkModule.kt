package com.garvinor.app.di

import android.content.Context
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmRateGuard
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The one client every service shares (Last.fm, artwork, lyrics, InnerTube, streams,
     * downloads): at most 24 calls at once, 8 per host, a 15 s limit per phase, an on-disk cache.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context, rateGuard: LastFmRateGuard): OkHttpClient =
        OkHttpClient.Builder()
            .dispatcher(Dispatcher().apply {
                maxRequests = 24
                maxRequestsPerHost = 8
            })
            .cache(Cache(File(context.cacheDir, "lfm_http_cache"), HTTP_CACHE_BYTES))
            .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            // The rate guard runs first; a retry below does not pass it again.
            .addInterceptor(LastFmRateLimitInterceptor(rateGuard, LastFmApiService.BASE_URL.toHttpUrl()))
            .addInterceptor(RetryOnceInterceptor())
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit =
        createLastFmRetrofit(okHttpClient, LastFmApiService.BASE_URL)

    @Provides
    @Singleton
    fun provideLastFmApiService(retrofit: Retrofit): LastFmApiService =
        retrofit.create(LastFmApiService::class.java)

    /** No converter: the service returns raw bodies. Tests pass a local server's address. */
    fun createLastFmRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()

    private const val HTTP_CACHE_BYTES = 20L * 1024 * 1024
}

/**
 * Holds calls to the Last.fm host to the rate guard's pace; other hosts pass straight through. The
 * port counts too, so stand-ins on one machine (see README) are told apart.
 */
internal class LastFmRateLimitInterceptor(
    private val rateGuard: LastFmRateGuard,
    private val lastFm: HttpUrl,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host.equals(lastFm.host, ignoreCase = true) && request.url.port == lastFm.port) rateGuard.acquireBlocking()
        return chain.proceed(request)
    }
}

/** A call that fails with an I/O error, or a 5xx answer to a GET, is sent once more. */
internal class RetryOnceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val first = try {
            chain.proceed(request)
        } catch (e: IOException) {
            if (chain.call().isCanceled()) throw e
            return chain.proceed(request)
        }
        if (first.code >= 500 && request.method == "GET") {
            first.close()
            return chain.proceed(request)
        }
        return first
    }
}
