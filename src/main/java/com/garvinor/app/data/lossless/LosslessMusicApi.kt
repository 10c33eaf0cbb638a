package com.garvinor.app.data.lossless

import android.util.Log
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.qobuz.QobuzMusicApi
import com.garvinor.app.data.qobuz.QobuzTrack
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import okhttp3.OkHttpClient

/**
 * Finds lossless streams for a track across every enabled backend: provider modules (first when
 * "prefer provider modules" is on), the user's HTTP add-ons and the built-in backend, whose
 * address and token come from [NativeSecrets] and which is left out when they are missing.
 * [resolveStream] (ResolveStreamRacing.kt) races them and keeps the best quality.
 */
@Singleton
class LosslessMusicApi @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val moduleManager: ModuleManager,
    private val nativeSecrets: NativeSecrets,
    private val settingsPreferences: SettingsPreferences,
) {
    private val qobuz = QobuzMusicApi(okHttpClient)
    private val credentialsByBase = ConcurrentHashMap<String, AddonCredential>()
    private val failures = AtomicInteger()
    private val _consecutiveFailures = MutableStateFlow(0)

    /** How many resolves in a row found nothing on any backend; a success resets it. */
    val consecutiveFailures: StateFlow<Int> = _consecutiveFailures.asStateFlow()

    /** Every backend that may be asked now, without duplicates (by base URL). */
    suspend fun getAllEnabledCredentials(): List<AddonCredential> {
        val misc = settingsPreferences.settings.first()
        val addons = misc.httpAddons
            .filter { it.enabled && it.url.isNotBlank() }
            .map { AddonCredential(id = it.id, name = it.name.ifBlank { "HTTP Addon" }, baseUrl = it.url.trim()) }
        val modules = moduleManager.enabledCredentials()
        val builtIn = builtInCredential()
        val ordered = if (misc.preferProviderModules) modules + addons else addons + modules
        return (ordered + listOfNotNull(builtIn))
            .distinctBy { normalizeBase(it.baseUrl) }
            .onEach { credentialsByBase[normalizeBase(it.baseUrl)] = it }
    }

    /** The built-in backend, or null (logged as missing) when its secrets are not on this device. */
    private fun builtInCredential(): AddonCredential? {
        val baseUrl = nativeSecrets.get(NativeSecrets.LOSSLESS_BACKEND_URL)
        if (baseUrl == null) {
            Log.d(TAG, "built-in backend unavailable: secret '${NativeSecrets.LOSSLESS_BACKEND_URL}' missing")
            return null
        }
        val token = nativeSecrets.get(NativeSecrets.LOSSLESS_BACKEND_TOKEN)
        return AddonCredential(
            id = BUILT_IN_ID,
            name = "LastWave",
            baseUrl = baseUrl,
            headers = token?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty(),
        )
    }

    /**
     * Searches the backend at [baseUrl] for the track and returns a stream of it in
     * [preferredQuality], or null when no candidate matches (title, primary artist and, when known,
     * a duration within [DURATION_TOLERANCE_SEC]) or every stream found is in [excludedUrls].
     * Asking for Dolby Atmos (28) accepts only an Atmos stream.
     */
    internal suspend fun resolveFromAddon(
        title: String,
        artist: String,
        expectedDurationSeconds: Int?,
        expectedAlbum: String?,
        preferredQuality: Int,
        baseUrl: String,
        excludedUrls: Set<String>,
        isDownload: Boolean,
    ): LosslessAudioStream? {
        val credential = credentialsByBase[normalizeBase(baseUrl)]
            ?: AddonCredential(id = baseUrl, name = "HTTP Addon", baseUrl = baseUrl)
        val items = qobuz.searchTracks(baseUrl, "$artist $title", headers = credential.headers)
        val ranked = rankCandidates(items, title, artist, expectedDurationSeconds, expectedAlbum, preferredQuality)
        for (candidate in ranked.take(MAX_CANDIDATES)) {
            val stream = qobuz.getAudioStream(
                baseUrl, candidate.id.toString(), preferredQuality, isDownload, credential.headers,
            ) ?: continue
            if (stream.url.isNotBlank() && stream.url in excludedUrls) continue
            if (preferredQuality == 28 && stream.formatId != 28) continue
            failures.set(0)
            _consecutiveFailures.value = 0
            return LosslessAudioStream(
                url = stream.url,
                formatId = stream.formatId,
                bitDepth = stream.bitDepth,
                samplingRate = (stream.samplingRate * 1000).toInt(),
                mimeType = stream.mimeType,
                trackId = candidate.id.toString(),
                title = candidate.title,
                artist = candidate.artistName,
                album = candidate.album?.title,
                durationSeconds = candidate.duration.takeIf { it > 0 },
                artworkUrl = candidate.album?.image?.large,
                isrc = candidate.isrc,
                sourceId = credential.id,
                sourceName = credential.name,
                sourceBaseUrl = baseUrl,
                codecs = stream.codecs,
                segments = stream.segments,
                drm = stream.drm?.let { drm ->
                    if (drm.licenseUrl.isBlank() && credential.licenseUrl != null) drm.copy(licenseUrl = credential.licenseUrl) else drm
                },
                requestHeaders = credential.headers,
            )
        }
        return null
    }

    internal fun noteBackendFailure() {
        _consecutiveFailures.value = failures.incrementAndGet()
    }

    companion object {
        private const val TAG = "LosslessMusicApi"
        const val BUILT_IN_ID = "builtin"
        const val DURATION_TOLERANCE_SEC = 10
        private const val MAX_CANDIDATES = 3

        /**
         * Keeps the items whose title and lead artist match, with a close duration when one is
         * expected, best match first; at hi-res qualities (7 and up) hi-res items go before others
         * of the same score.
         */
        internal fun rankCandidates(
            items: List<QobuzTrack>,
            title: String,
            artist: String,
            expectedDurationSeconds: Int?,
            expectedAlbum: String?,
            preferredQuality: Int,
        ): List<QobuzTrack> {
            val wantTitle = normalize(title)
            val wantArtist = normalize(primaryArtist(artist))
            val wantAlbum = expectedAlbum?.let(::normalize)?.takeIf { it.isNotBlank() }
            val scored = items.filter { it.streamable }.mapNotNull { item ->
                val itemTitle = normalize(listOfNotNull(item.title, item.version).joinToString(" "))
                val baseTitle = normalize(item.title)
                val titleScore = when {
                    baseTitle == wantTitle || itemTitle == wantTitle -> 3
                    baseTitle.contains(wantTitle) || wantTitle.contains(baseTitle) -> 2
                    else -> return@mapNotNull null
                }
                val itemArtist = normalize(item.artistName)
                val artistScore = when {
                    itemArtist.isBlank() -> return@mapNotNull null
                    normalize(primaryArtist(item.artistName)) == wantArtist -> 2
                    // "Band & Guest" listed whole still names the same lead artist.
                    itemArtist.startsWith("$wantArtist ") || wantArtist.startsWith("$itemArtist ") -> 1
                    else -> return@mapNotNull null
                }
                var score = titleScore + artistScore
                if (expectedDurationSeconds != null && expectedDurationSeconds > 0 && item.duration > 0) {
                    val diff = abs(item.duration - expectedDurationSeconds)
                    if (diff > DURATION_TOLERANCE_SEC) return@mapNotNull null
                    score += when {
                        diff <= 2 -> 2
                        diff <= 5 -> 1
                        else -> 0
                    }
                }
                if (wantAlbum != null && item.album != null && normalize(item.album.title) == wantAlbum) score += 1
                TidalCandidateItem(
                    trackId = item.id.toString(),
                    score = score,
                    isHiResFlagged = item.hires || item.maximumBitDepth > 16,
                    durationSeconds = item.duration,
                ) to item
            }
            val byScore = compareByDescending<Pair<TidalCandidateItem, QobuzTrack>> { it.first.score }
            val order = if (preferredQuality >= 7) {
                byScore.thenByDescending { it.first.isHiResFlagged }
            } else {
                byScore
            }
            return scored.sortedWith(order).map { it.second }
        }

        /** "Artist feat. Other", "A, B" and "A & B" keep only the first artist. */
        internal fun primaryArtist(artist: String): String =
            artist.split(Regex("\\s*(,|&|;| feat\\.? | ft\\.? | featuring | x | with )\\s*", RegexOption.IGNORE_CASE))
                .first().trim()

        /** Lower case, accents dropped, bracketed parts and punctuation removed. */
        internal fun normalize(text: String): String {
            val noAccents = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
            return noAccents.lowercase(Locale.ROOT)
                .replace(Regex("[(\\[][^)\\]]*[)\\]]"), " ")
                .replace(Regex(" - .*$"), " ")
                .replace(Regex("[^\\p{L}\\p{N}]+"), " ")
                .trim()
        }

        private fun normalizeBase(baseUrl: String) = baseUrl.trim().trimEnd('/').lowercase(Locale.ROOT)
    }
}
