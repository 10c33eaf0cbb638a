/*
 * Feeds each new audio input format's replay gain to the effects engine. Then, when
 * handleAudioFocus is set and the event belongs to this ExoPlayer's current item, it rewrites the
 * quality-pill state in player._state. The MIME type is mapped to a codec label, and one state
 * update picks the rate, depth, codec label, bitrate and lossless flag from the format, the
 * prepared stream's URL and the values already in state.
 */
package com.garvinor.app.playback

import android.util.Log
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import kotlinx.coroutines.flow.update

internal class AudioFormatAnalyticsListener(
    private val handleAudioFocus: Boolean,
    private val player: MusicPlayer,
    private val exoPlayer: ExoPlayer,
    private val effects: AudioEffectsEngine
) : AnalyticsListener {
        override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
            
            // Update replay gain from the new input format
            runCatching {
                // Wrapped so that a failure here never blocks the quality update below.
                effects.setReplayGainFromFormat(format)
            }

            if (!handleAudioFocus) return
            val registeredInstance = player.activePlayer
            // A null activePlayer means no player is registered, so the event proceeds; any other
            // registered instance drops it.
            if (registeredInstance != null && registeredInstance != exoPlayer) return
            // Drops format events for any window other than the current media item.
            if (eventTime.windowIndex != exoPlayer.currentMediaItemIndex) return
            var audioCodec: String? = null
            val sampleRate = format.sampleRate
            val mime = format.sampleMimeType?.lowercase()
            
            // The first match wins, so the order of these checks matters; a null or unmatched MIME
            // leaves the codec null, which skips the codec rewrite below.
            if (mime?.contains("eac3") == true || mime?.contains("ec-3") == true || mime?.contains("ac-3") == true || mime?.contains("ac3") == true) {
                audioCodec = "DOLBY ATMOS"
            } else if (mime?.contains("mha1") == true || mime?.contains("mhm1") == true) {
                audioCodec = "SPATIAL AUDIO"
            } else if (mime?.contains("opus") == true) {
                audioCodec = "OPUS"
            } else if (mime?.contains("flac") == true) {
                audioCodec = "FLAC"
            } else if (mime?.contains("mp4a") == true || mime?.contains("aac") == true) {
                audioCodec = "AAC"
            } else if (mime?.contains("mp3") == true || mime?.contains("mpeg") == true) {
                audioCodec = "MP3"
            }

            val dataCodec = audioCodec

            // Non-positive bitrates, including Format.NO_VALUE, count as unknown.
            val signalBitrate = format.bitrate.takeIf { it > 0 }
            
            
            // Rounds to the nearest kbps: 256600 bps gives (256600 + 500) / 1000 = 257.
            val signalBitrateKbps = signalBitrate?.let { (it + 500) / 1000 }
            // update may run this lambda again if another writer changes the state first; only the
            // returned value is stored.
            player._state.update { currentPillState ->
                var next = currentPillState

                // A spatial codec in either the new format or the state fixes the rate at 48 kHz,
                // whatever rate the format reports.
                if (isSpatialAudioCodec(dataCodec) || isSpatialAudioCodec(next.audioCodec)) {
                    player.decodedSampleRateHz = 48000
                    next = next.copy(samplingRateKHz = 48.0)
                } else {
                    // A non-positive rate keeps the stored rate; 44100 Hz becomes 44.1.
                    if (sampleRate > 0) {
                        player.decodedSampleRateHz = sampleRate
                        val khz = sampleRate / 1000.0
                        if (next.samplingRateKHz != khz) {
                            next = next.copy(samplingRateKHz = khz)
                        }
                    }
                }
                
                // Determine renditionDepth from the prepared stream's URL
                val currentItem = player.player.currentMediaItem
                val cacheKey = currentItem?.localConfiguration?.customCacheKey
                val preparedStream = cacheKey?.let { player.preparedStreams[it] }
                val publicUrl = preparedStream?.url
                // This needs the cache key to map to a prepared stream that has a URL; any
                // exception gives null.
                val renditionDepth = if (currentItem != null && cacheKey != null && preparedStream != null && publicUrl != null) runCatching { player.renditionDepthFromStreamUrl(publicUrl) }.getOrNull() else null

                // Determine decoded depth for dynamic output
                val decodedDepth = if (renditionDepth != null) {
                    renditionDepth
                } else {
                    // Fallback order: resolveDepthForDisplay on the state's depth and rate, then
                    // the integer before '/' in parseQualityFromCodec's result, then 24 for FLAC
                    // or lossless above 48 kHz.
                    resolveDepthForDisplay(
                        next.bitDepth,
                        next.samplingRateKHz ?: if (sampleRate > 0) sampleRate / 1000.0 else null
                    ) ?: (parseQualityFromCodec(next.audioCodec)?.substringBefore('/')?.toIntOrNull() ?: (if ((dataCodec == "FLAC" || next.isLossless) && sampleRate > 48000) 24 else null))
                }

                // A new spatial codec replaces only the label; a spatial label already in state,
                // or a null dataCodec, leaves the codec, depth and bitrate alone.
                if (isSpatialAudioCodec(dataCodec)) {
                    next = next.copy(audioCodec = dataCodec)
                } else if (!isSpatialAudioCodec(next.audioCodec) && dataCodec != null) {
                    val isExplicit = player.isExplicitQuality(next.audioCodec, next.bitDepth, next.samplingRateKHz)
                    
                    // FLAC with a known rate and depth gets a depth/rate label; without both, a
                    // depth above 16 or a rate above 48 kHz gives HI-RES FLAC.
                    val precisePilot = if (dataCodec == "FLAC" && sampleRate > 0 && decodedDepth != null) {
                        val rateStr = formatSampleRateKHz(sampleRate / 1000.0)
                        "$decodedDepth/${rateStr}kHz"
                    } else if (dataCodec == "FLAC" && ((decodedDepth ?: 0) > 16 || sampleRate > 48000)) {
                        "HI-RES FLAC"
                    } else {
                        dataCodec
                    }

                    // Keep the explicit codec from state unless the decoded pilot is more specific.
                    val useExplicitPilot = if (dataCodec == "FLAC") {
                        // For FLAC, the state label wins only if it is explicit and contains '/'
                        // and the decoded label fell back to plain FLAC.
                        precisePilot == "FLAC" && isExplicit && next.audioCodec?.contains("/") == true
                    } else {
                        // For other codecs, an explicit state label wins unless it is one of the
                        // lossless labels.
                        isExplicit && next.audioCodec != "FLAC" && next.audioCodec != "HI-RES FLAC" && next.audioCodec != "LOSSLESS"
                    }
                    
                    val finalCodec = if (useExplicitPilot) next.audioCodec else precisePilot
                    
                    // Use renditionDepth if we found it, otherwise fallback to what's in state, otherwise decoded depth
                    val finalDepth = if (renditionDepth != null) renditionDepth
                                     else if (next.bitDepth != null) next.bitDepth
                                     else decodedDepth
                                     
                    // The stored bitrate wins over the signal's; only Opus gets a 160 kbps
                    // default.
                    val finalBitKbps = if (dataCodec == "FLAC") {
                        next.bitrateKbps ?: signalBitrateKbps
                    } else {
                        next.bitrateKbps
                            ?: signalBitrateKbps
                            ?: if (dataCodec == "OPUS") 160 else null
                    }
                    
                    // isLossless follows the decoded codec, so any recognised non-FLAC format
                    // clears it.
                    next = next.copy(
                        audioCodec = finalCodec,
                        isLossless = dataCodec == "FLAC",
                        bitDepth = finalDepth,
                        bitrateKbps = finalBitKbps,
                    )
                }

                Log.i("MusicPlayer", "AudioInputFormatChanged: mime=${format.sampleMimeType}, rate=${sampleRate}Hz, bitrate=${format.bitrate}, detectedCodec=$dataCodec -> qualityPill=[codec=${next.audioCodec}, depth=${next.bitDepth}, bitrate=${next.bitrateKbps}kbps, rate=${next.samplingRateKHz}kHz]")
                next
            }

            // Runs after the state update, so routing happens once per event.
            if (isSpatialAudioCodec(dataCodec)) {
                player.onMain {
                    player.applyDacRoutingFor(48_000)
                }
            }
        }
    }
