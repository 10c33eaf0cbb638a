package com.garvinor.app.data.plugin

import androidx.media3.common.MediaItem
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Builds the DRM pieces for module streams: licence requests go over the app's OkHttp client to the
 * module's licence server with the module's headers. [provider] plugs into ExoPlayer's media source
 * factory, so items carrying a DRM configuration get a session manager of their own.
 */
@Singleton
class ModuleDrmFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {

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

    /** The session manager for a media item: DRM_UNSUPPORTED when it has no DRM configuration. */
    fun sessionManagerFor(item: MediaItem): DrmSessionManager {
        val config = item.localConfiguration?.drmConfiguration ?: return DrmSessionManager.DRM_UNSUPPORTED
        val licenseUri = config.licenseUri?.toString() ?: return DrmSessionManager.DRM_UNSUPPORTED
        val scheme = when (config.scheme) {
            androidx.media3.common.C.WIDEVINE_UUID -> "widevine"
            androidx.media3.common.C.CLEARKEY_UUID -> "clearkey"
            androidx.media3.common.C.PLAYREADY_UUID -> "playready"
            else -> return DrmSessionManager.DRM_UNSUPPORTED
        }
        return sessionManagerFor(SegmentedDrmInfo(scheme, licenseUri, config.licenseRequestHeaders)).apply {
            config.keySetId?.let { setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it) }
        }
    }

    val provider: DrmSessionManagerProvider = DrmSessionManagerProvider { item -> sessionManagerFor(item) }
}
