package com.garvinor.app.data.plugin

import com.garvinor.app.data.lossless.LosslessAudioStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers which add-on or module served each track and in what quality, keyed by the app's track
 * key ("artist_title" in lower case, as DownloadedTrackDao.findByTrackKey uses), so the download
 * list and the track details can say where a stream came from.
 */
@Singleton
class ModulePlaybackResolver @Inject constructor() {

    data class ModuleSource(
        val sourceId: String,
        val sourceName: String,
        val formatId: Int,
        val bitDepth: Int,
        val samplingRate: Int,
        val codecLabel: String,
        val isSegmented: Boolean,
        val isProtected: Boolean,
        val resolvedAtMillis: Long,
    ) {
        /** For example "24-bit / 96 kHz FLAC via My Addon". */
        val label: String
            get() {
                val khz = samplingRate / 1000.0
                val rate = if (khz % 1.0 == 0.0) khz.toInt().toString() else String.format(Locale.ROOT, "%.1f", khz)
                return "$bitDepth-bit / $rate kHz $codecLabel via $sourceName"
            }
    }

    private val sources = ConcurrentHashMap<String, ModuleSource>()

    fun record(trackKey: String, stream: LosslessAudioStream, now: Long = System.currentTimeMillis()) {
        sources[trackKey] = ModuleSource(
            sourceId = stream.sourceId,
            sourceName = stream.sourceName,
            formatId = stream.formatId,
            bitDepth = stream.bitDepth,
            samplingRate = stream.samplingRate,
            codecLabel = stream.codecLabel,
            isSegmented = stream.isSegmented,
            isProtected = stream.drm != null,
            resolvedAtMillis = now,
        )
    }

    fun sourceFor(trackKey: String): ModuleSource? = sources[trackKey]

    companion object {
        fun trackKey(artist: String, title: String): String =
            "${artist.lowercase(Locale.ROOT)}_${title.lowercase(Locale.ROOT)}"
    }
}
