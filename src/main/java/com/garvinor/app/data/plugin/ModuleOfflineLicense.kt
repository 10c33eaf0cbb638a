package com.garvinor.app.data.plugin

import android.util.Log
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches and keeps offline licences for downloaded module streams, so a DRM-protected download
 * plays without the licence server. Licences are keyed by the download key.
 */
@Singleton
class ModuleOfflineLicense @Inject constructor(
    private val drmFactory: ModuleDrmFactory,
) {
    private val keySetIds = ConcurrentHashMap<String, ByteArray>()

    /**
     * Downloads an offline licence for the stream described by [initData] and [mimeType]. Returns
     * the key set id, or null when the device or the licence server refuses.
     */
    suspend fun acquire(
        key: String,
        drm: SegmentedDrmInfo,
        initData: DrmInitData,
        mimeType: String,
    ): ByteArray? = withContext(Dispatchers.IO) {
        val helper = runCatching {
            OfflineLicenseHelper(drmFactory.sessionManagerFor(drm), DrmSessionEventListener.EventDispatcher())
        }.getOrElse {
            Log.w(TAG, "no DRM on this device for '$key': ${it.message}")
            return@withContext null
        }
        try {
            val format = Format.Builder().setSampleMimeType(mimeType).setDrmInitData(initData).build()
            helper.downloadLicense(format).also { keySetIds[key] = it }
        } catch (e: Exception) {
            Log.w(TAG, "offline licence for '$key' failed: ${e.message}")
            null
        } finally {
            helper.release()
        }
    }

    fun keySetId(key: String): ByteArray? = keySetIds[key]

    /** Releases the licence of [key] on the server side and forgets it. */
    suspend fun release(key: String, drm: SegmentedDrmInfo) = withContext(Dispatchers.IO) {
        val id = keySetIds.remove(key) ?: return@withContext
        runCatching {
            val helper = OfflineLicenseHelper(drmFactory.sessionManagerFor(drm), DrmSessionEventListener.EventDispatcher())
            try { helper.releaseLicense(id) } finally { helper.release() }
        }.onFailure { Log.w(TAG, "release of '$key' failed: ${it.message}") }
    }

    private companion object {
        const val TAG = "ModuleOfflineLicense"
    }
}
