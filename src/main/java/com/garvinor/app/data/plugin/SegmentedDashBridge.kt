package com.garvinor.app.data.plugin

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * DRM of a segmented stream: the scheme ("widevine", "clearkey" or "playready"), where licences
 * are asked for, the headers that request needs and, for an offline licence, its key set id.
 */
@Serializable
data class SegmentedDrmInfo(
    val scheme: String = "widevine",
    val licenseUrl: String,
    val headers: Map<String, String> = emptyMap(),
    val keySetIdBase64: String? = null,
) {
    val uuid: UUID?
        get() = when (scheme.lowercase()) {
            "widevine" -> C.WIDEVINE_UUID
            "clearkey" -> C.CLEARKEY_UUID
            "playready" -> C.PLAYREADY_UUID
            else -> null
        }
}

/**
 * Lets a stream that a module serves as a list of segments ([SegmentedChunkRef], chunk 0 being the
 * initialisation segment) play and download like a file: for playback it writes a DASH manifest
 * into `cache/segdrm_mpd/` that ExoPlayer opens by its file URI (which is why such URIs are not
 * counted as local tracks); for downloads it fetches the segments in order into one file.
 */
@Singleton
class SegmentedDashBridge @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val manifestDir: File get() = File(context.cacheDir, MANIFEST_DIR)

    /**
     * Writes the manifest for [chunks] under a name made from [key] and returns its file URI. The
     * segments keep their own URLs and byte ranges.
     */
    fun writeManifest(
        key: String,
        chunks: List<SegmentedChunkRef>,
        mimeType: String,
        codecs: String?,
        durationMs: Long?,
        drm: SegmentedDrmInfo? = null,
    ): Uri {
        require(chunks.isNotEmpty()) { "A segmented stream needs at least one chunk" }
        val dir = manifestDir.apply { mkdirs() }
        val file = File(dir, safeName(key) + ".mpd")
        file.writeText(buildManifest(chunks, mimeType, codecs, durationMs, drm))
        return file.toUri()
    }

    /**
     * Downloads every chunk, in index order, into [out] and returns the bytes written. [onProgress]
     * gets (chunks done, chunk count) after each chunk.
     */
    suspend fun downloadSegments(
        client: OkHttpClient,
        chunks: List<SegmentedChunkRef>,
        out: OutputStream,
        headers: Map<String, String> = emptyMap(),
        onProgress: (Int, Int) -> Unit = { _, _ -> },
    ): Long = withContext(Dispatchers.IO) {
        val ordered = chunks.sortedBy { it.index }
        var written = 0L
        ordered.forEachIndexed { done, chunk ->
            currentCoroutineContext().ensureActive()
            val request = Request.Builder().url(chunk.url).apply {
                headers.forEach { (name, value) -> header(name, value) }
                if (chunk.range.isNotBlank()) header("Range", "bytes=${chunk.range}")
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Segment ${chunk.index} failed: HTTP ${response.code}")
                written += response.body.byteStream().copyTo(out)
            }
            onProgress(done + 1, ordered.size)
        }
        written
    }

    internal fun buildManifest(
        chunks: List<SegmentedChunkRef>,
        mimeType: String,
        codecs: String?,
        durationMs: Long?,
        drm: SegmentedDrmInfo?,
    ): String {
        val ordered = chunks.sortedBy { it.index }
        val init = ordered.first()
        val media = ordered.drop(1).ifEmpty { ordered }
        val duration = durationMs?.takeIf { it > 0 }?.let { " mediaPresentationDuration=\"PT${it / 1000.0}S\"" }.orEmpty()
        val protection = drm?.uuid?.let { uuid ->
            "\n      <ContentProtection schemeIdUri=\"urn:uuid:$uuid\"/>"
        }.orEmpty()
        val codecAttr = codecs?.takeIf { it.isNotBlank() }?.let { " codecs=\"${xml(it)}\"" }.orEmpty()
        val segmentDuration = durationMs?.takeIf { it > 0 }?.let { " duration=\"${it / media.size}\" timescale=\"1000\"" }.orEmpty()
        return buildString {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" minBufferTime=\"PT2S\"$duration>\n")
            append("  <Period>\n")
            append("    <AdaptationSet contentType=\"audio\" mimeType=\"${xml(mimeType)}\"$codecAttr>$protection\n")
            append("      <Representation id=\"0\" bandwidth=\"0\">\n")
            append("        <SegmentList$segmentDuration>\n")
            append("          <Initialization sourceURL=\"${xml(init.url)}\"${rangeAttr("range", init.range)}/>\n")
            media.forEach { chunk ->
                append("          <SegmentURL media=\"${xml(chunk.url)}\"${rangeAttr("mediaRange", chunk.range)}/>\n")
            }
            append("        </SegmentList>\n")
            append("      </Representation>\n")
            append("    </AdaptationSet>\n")
            append("  </Period>\n")
            append("</MPD>\n")
        }
    }

    private fun rangeAttr(name: String, range: String) =
        if (range.isBlank()) "" else " $name=\"${xml(range)}\""

    private fun xml(value: String) = value
        .replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")

    private fun safeName(key: String) = key.replace(Regex("[^A-Za-z0-9._-]"), "_").take(120)

    companion object {
        /** Folder name; playback code recognises manifests by it in a URI. */
        const val MANIFEST_DIR = "segdrm_mpd"

        /** The DRM configuration ExoPlayer needs for [drm], or null for an unknown scheme. */
        fun drmConfigurationFor(drm: SegmentedDrmInfo): MediaItem.DrmConfiguration? {
            val uuid = drm.uuid ?: return null
            return MediaItem.DrmConfiguration.Builder(uuid)
                .setLicenseUri(drm.licenseUrl)
                .setLicenseRequestHeaders(drm.headers)
                .setMultiSession(false)
                .apply {
                    drm.keySetIdBase64?.let {
                        setKeySetId(android.util.Base64.decode(it, android.util.Base64.NO_WRAP))
                    }
                }
                .build()
        }
    }
}
