package com.garvinor.app.data.plugin

import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Builds the DRM pieces for module streams: licence requests go over the app's OkHttp client to the
 * module's licence server with the module's headers; offline licences and encrypted downloads use
 * the session managers and callbacks made here.
 */
@Singleton
class ModuleDrmFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {
    /** The client licence requests go over, also used to fetch module segments. */
    internal val httpClient: OkHttpClient get() = okHttpClient

    fun callbackFor(drm: SegmentedDrmInfo): MediaDrmCallback =
        HttpMediaDrmCallback(drm.licenseUrl, OkHttpDataSource.Factory(okHttpClient)).apply {
            drm.headers.forEach { (name, value) -> setKeyRequestProperty(name, value) }
        }

    /** A session manager for [drm]; throws IllegalArgumentException for an unknown scheme. */
    fun sessionManagerFor(drm: SegmentedDrmInfo): DefaultDrmSessionManager {
        val uuid = requireNotNull(drm.uuid) { "Unsupported DRM scheme '${drm.scheme}'" }
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(false)
            .build(callbackFor(drm))
    }
}
