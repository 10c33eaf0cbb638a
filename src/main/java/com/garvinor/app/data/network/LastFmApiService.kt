package com.garvinor.app.data.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Last.fm web service 2.0. Every method goes through the one endpoint and is chosen by the
 * "method" parameter; callers parse the raw JSON body themselves.
 */
interface LastFmApiService {
    /** Read calls (user.*, artist.*, track.getsimilar, ...). */
    @GET("2.0/")
    suspend fun get(@QueryMap params: Map<String, String>): Response<ResponseBody>

    /** Write calls (auth.getSession, track.scrobble, track.updateNowPlaying, track.love), signed. */
    @FormUrlEncoded
    @POST("2.0/")
    suspend fun post(@FieldMap params: Map<String, String>): Response<ResponseBody>

    companion object {
        /** A stand-in's address (`-Dlastwave.lastfm.url=http://127.0.0.1:8790`, see README), else none. */
        private val STAND_IN: String? = System.getProperty("lastwave.lastfm.url")?.trimEnd('/')?.takeIf { it.isNotEmpty() }

        /** The one place the Last.fm address is kept; Retrofit needs the trailing '/'. */
        val BASE_URL: String = STAND_IN?.let { "$it/" } ?: "https://ws.audioscrobbler.com/"

        /** Last.fm's page for approving a web sign-in, from the same setting. */
        val WEB_AUTH_URL: String = STAND_IN?.let { "$it/api/auth/" } ?: "https://www.last.fm/api/auth/"
    }
}
