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
        /** The one place the Last.fm address is kept; Retrofit needs the trailing '/'. */
        const val BASE_URL = "https://ws.audioscrobbler.com/"
    }
}
