/*
 * Acts as a (Composer, Int) callback that keeps its constructor values and forwards them, with the
 * current composer and recomputed flags, to usePlayerAudioEnhancements.
 */
package app.player.ui

import androidx.compose.runtime.Composer
import app.prefs.AudioQuality
import com.garvinor.app.data.lyrics.LyricLine

/**
 * All values are fixed at construction, so every invocation passes the same arguments apart from
 * the composer and nothing is recomputed between calls.
 */
class LyricsLoadAction(
    private val lyricsSource: LyricLine,
    private val trackId: Long,
    private val forceRefresh: Boolean,
    private val timeoutMs: Long,
    private val cacheTtlMs: Long,
    private val allowCache: Boolean,
    private val maxAgeMs: Long,
    private val quality: AudioQuality,
    private val textStyle: androidx.compose.ui.text.TextStyle,
    private val modifier: androidx.compose.ui.Modifier,
    private val flags: Int,
    private val position: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is not used; only the stored flags, with their lowest bit forced
     * on, are remapped, so stored flags of 4 become 5 before remapping and 5 stays 5.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Re-runs the composable with the captured arguments and refreshed change flags.
        val flags = remapChangedFlagsLocal(flags or 1)
        // Both branches pass identical arguments, so kind does not change which function runs or
        // what it receives.
        when (kind) {
            0 -> {
                // The callee's result is returned directly from invoke, which ends the call here.
                return usePlayerAudioEnhancements(
                    lyricsSource,
                    trackId,
                    forceRefresh,
                    timeoutMs,
                    cacheTtlMs,
                    allowCache,
                    maxAgeMs,
                    quality,
                    textStyle,
                    modifier,
                    composer,
                    flags,
                    position
                )
            }

            else -> {
                return usePlayerAudioEnhancements(
                    lyricsSource,
                    trackId,
                    forceRefresh,
                    timeoutMs,
                    cacheTtlMs,
                    allowCache,
                    maxAgeMs,
                    quality,
                    textStyle,
                    modifier,
                    composer,
                    flags,
                    position
                )
            }
        }
    }
}
