/*
 * Turns player state (codec text, bit depth, sample rate, bitrate) into short quality badge
 * strings, and reads FLAC STREAMINFO from a byte buffer or a stream. qualityBadgeLabel checks for
 * a spatial format first, then splits lossy from FLAC-like input, filling missing depth and rate
 * from the codec text through the resolve, infer and parse helpers, with formatSampleRateKHz doing
 * the rate formatting. Both FLAC readers skip a leading ID3v2 tag, check the fLaC marker and walk
 * at most 64 metadata blocks until the type 0 block. parseFlacStreamInfoBody then decodes the rate
 * and depth from that block.
 */
package com.garvinor.app.playback

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.SequenceInputStream
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Codec strings are upper-cased before they are compared with this set, and any match becomes the
 * plain "AUDIO" badge.
 */
private val GENERIC_AUDIO_LABELS = setOf("AUDIO", "LOCAL AUDIO")

fun qualityBadgeLabel(state: MusicPlayerState): String {
    spatialIndicatorLabel(state.audioCodec)?.let { return it }

    val codec = state.audioCodec
    // Lossy hints count only when the state does not claim lossless, so "AAC 256k" with isLossless
    // false skips all depth lookup.
    val isExplicitLossy = !state.isLossless && (
        codec?.contains("kbps", ignoreCase = true) == true ||
            codec?.contains("AAC", ignoreCase = true) == true ||
            codec?.contains("MP3", ignoreCase = true) == true ||
            codec?.contains("OPUS", ignoreCase = true) == true ||
            codec?.equals("320k", ignoreCase = true) == true ||
            codec?.equals("96k", ignoreCase = true) == true
        )
    // An explicit lossy hint wins over both the FLAC-like codec test and the lossless flag.
    val looksFlac = !isExplicitLossy && (
        isFlacLikeCodec(codec) ||
            state.isLossless
        )
    val knownSampleKHz = state.samplingRateKHz
    val sampleKHz = knownSampleKHz ?: inferSamplingRate(state)

    val bitForBadge: Int? = if (isExplicitLossy) {
        null
    } else {
        // Depth comes first from the state value adjusted for the rate, then from codec tokens
        // only (state depth and rate are cleared and rate guessing is off), then from the bits of
        // a parsed pair. For codec "FLAC 24/96" with no state values, the rate is inferred as
        // 96.0, resolveDepthForDisplay(null, 96.0) gives 24, and the badge is "24/96kHz".
        resolveDepthForDisplay(state.bitDepth, sampleKHz)
            ?: inferBitDepth(
                state.copy(bitDepth = null, samplingRateKHz = null),
                allowRateGuess = false
            )
            ?: parseQualityFromCodec(codec)?.substringBefore('/')?.toIntOrNull()
    }

    if (looksFlac && (bitForBadge != null || sampleKHz != null && sampleKHz > 0.0)) {
        return when {
            bitForBadge != null && sampleKHz != null && sampleKHz > 0.0 -> {
                "${bitForBadge}/${formatSampleRateKHz(sampleKHz)}kHz"
            }
            sampleKHz != null && sampleKHz > 0.0 -> "${formatSampleRateKHz(sampleKHz)}kHz FLAC"
            bitForBadge != null -> "${bitForBadge}-BIT FLAC"
            else -> "FLAC"
        }
    }

    // With neither depth nor rate known, the fallbacks run in order: a parsed depth/rate pair,
    // then the raw codec text unless it is blank or "AUDIO", then plain "FLAC".
    if (looksFlac) {
        parseQualityFromCodec(codec)?.let { return it }
        codec?.takeIf { it.isNotBlank() && !it.equals("AUDIO", ignoreCase = true) }
            ?.let { return it }
        return "FLAC"
    }

    when {
        codec.equals("MP3 320k", ignoreCase = true) -> return "MP3 320 kbps"
        codec.equals("320 kbps", ignoreCase = true) || codec.equals("320k", ignoreCase = true) -> return "320 kbps"
        codec.equals("96 kbps", ignoreCase = true) || codec.equals("96k", ignoreCase = true) -> return "96 kbps"
        // Any codec mentioning kbps is returned exactly as given, with its case kept.
        codec?.endsWith("kbps", ignoreCase = true) == true ||
            codec?.contains("kbps", ignoreCase = true) == true -> return codec!!
        codec?.uppercase(Locale.ROOT) in GENERIC_AUDIO_LABELS -> return "AUDIO"
        codec != null && state.bitrateKbps != null -> {
            // Strips bitrate tokens such as "256k" or "256 kbps" so that the state bitrate is not
            // shown twice. For example, "aac 256k" with a bitrate of 256 becomes "AAC 256 kbps".
            val cleanedCodec = codec.replace(Regex("(?i)\\s*\\d+\\s*k(?:bps)?"), "").trim()
            return if (cleanedCodec.isNotBlank()) {
                "${cleanedCodec.uppercase(Locale.ROOT)} ${state.bitrateKbps} kbps"
            } else {
                "${state.bitrateKbps} kbps"
            }
        }
        codec != null -> return codec.uppercase(Locale.ROOT)
        state.bitrateKbps != null -> return "${state.bitrateKbps} kbps"
    }

    return "AUDIO"
}

/** Returns "ATMOS" or "SPATIAL" when the codec string names a spatial format ("ATMOS", "SPATIAL" or "360"). */
fun spatialIndicatorLabel(codec: String?): String? {
    // A null codec becomes an empty string, so it yields null instead of a label.
    val upper = codec?.uppercase(Locale.ROOT).orEmpty()
    return when {
        upper.contains("ATMOS") -> "ATMOS"
        // These are plain substring tests, so any codec text containing the digits 360 counts as
        // spatial.
        upper.contains("SPATIAL") || upper.contains("360") -> "SPATIAL"
        else -> null
    }
}

fun isSpatialAudioCodec(codec: String?): Boolean = spatialIndicatorLabel(codec) != null

/** True when codec metadata suggests FLAC / hi-res lossless (including deep signaling like 24/96). */
fun isFlacLikeCodec(codec: String?): Boolean {
    val upper = codec?.uppercase(Locale.ROOT).orEmpty()
    if (upper.isBlank()) return false
    // Spatial codecs are never FLAC-like, even when the text also contains "FLAC".
    if (isSpatialAudioCodec(codec)) return false
    if (upper.contains("FLAC")) return true
    if (upper == "LOSSLESS" || upper.contains("HI-RES") || upper.contains("HI_RES")) return true
    // Matches a depth/rate pair such as "24/96" or "24-bit / 96k". The leading non-digit guard
    // stops it matching inside a longer number like "124/96".
    return Regex("""(?:^|[^\d])(16|24|32)\s*(?:[-_]bit)?\s*[/]\s*(\d{2,6}(?:\.\d+)?)\s*k?""", RegexOption.IGNORE_CASE)
        .containsMatchIn(upper)
}

fun formatSampleRateKHz(kHzOrHz: Double): String {
    // Values above 1000 are treated as Hz, then rounded to one decimal: 44100 gives "44.1", and
    // 96.0 gives "96".
    val kHz = if (kHzOrHz > 1000.0) kHzOrHz / 1000.0 else kHzOrHz
    val rounded = (kHz * 10).roundToInt() / 10.0
    return if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
}

/** Prefers 24-bit (32-bit above 192 kHz) when the sample rate exceeds 48 kHz. */
fun resolveDepthForDisplay(bitDepth: Int?, rateKHz: Double?): Int? {
    val known = bitDepth?.takeIf { it > 0 }
    val rate = rateKHz ?: 0.0
    val hiRes = rate > 48.0
    // A reported 16-bit depth is kept only at 48 kHz or below. (16, 96.0) gives 24, (null, 352.8)
    // gives 32, and (null, 48.0) gives null.
    if (known != null && (known > 16 || !hiRes)) return known
    if (rate > 192.0) return 32
    if (hiRes) return 24
    return null
}

/**
 * Builds the longer badge form, for example bit depth 24 with 96000 Hz gives "24-BIT / 96k"; the
 * Atmos flag overrides everything else.
 */
fun formatDetailedQualityBadge(
    bitDepth: Int?,
    sampleRateKHzOrHz: Double?,
    isAtmos: Boolean = false
): String {
    if (isAtmos) return "DOLBY ATMOS"
    // A missing rate becomes 0.0, which drops the rate part from the label.
    val sampleKHz = sampleRateKHzOrHz?.let { if (it > 1000.0) it / 1000.0 else it } ?: 0.0
    val resolvedDepth = resolveDepthForDisplay(bitDepth, sampleKHz)
    return when {
        resolvedDepth != null && sampleKHz > 0.0 -> "${resolvedDepth}-BIT / ${formatSampleRateKHz(sampleKHz)}k"
        sampleKHz > 0.0 -> "${formatSampleRateKHz(sampleKHz)}k FLAC"
        resolvedDepth != null -> "${resolvedDepth}-BIT FLAC"
        else -> "FLAC"
    }
}

fun inferBitDepth(state: MusicPlayerState, allowRateGuess: Boolean = true): Int? {
    val codec = state.audioCodec?.uppercase(Locale.ROOT).orEmpty()
    return when {
        // Codec tokens are checked before the state depth, from 32 down to 16. Any "CD" substring
        // means 16.
        codec.contains("32-BIT") || codec.contains("32BIT") || codec.contains("32/") -> 32
        codec.contains("24-BIT") || codec.contains("24BIT") || codec.contains("24/") -> 24
        codec.contains("16-BIT") || codec.contains("16BIT") || codec.contains("CD") || codec.contains("16/") -> 16
        state.bitDepth != null && state.bitDepth > 0 -> state.bitDepth
        // The rate guess uses the same thresholds as resolveDepthForDisplay: above 192 kHz gives
        // 32, and above 48 kHz gives 24.
        allowRateGuess -> {
            val rateKHz = state.samplingRateKHz
            when {
                rateKHz != null && rateKHz > 192.0 -> 32
                rateKHz != null && rateKHz > 48.0 -> 24
                else -> null
            }
        }
        else -> null
    }
}

fun inferSamplingRate(state: MusicPlayerState): Double? {
    // A positive state rate is returned unchanged; the codec text is parsed only when the state
    // has no positive rate.
    state.samplingRateKHz?.takeIf { it > 0.0 }?.let { return it }

    val rawCodec = state.audioCodec.orEmpty()
    // Prefer an explicit depth/rate pair such as 24/96 before falling back to a lone rate value.
    Regex("""(?:^|[^\d])(?:16|24|32)\s*(?:[-_]bit)?\s*/\s*(\d{2,6}(?:\.\d+)?)""", RegexOption.IGNORE_CASE)
        .find(rawCodec)
        ?.groupValues
        ?.getOrNull(1)
        ?.toDoubleOrNull()
        ?.let { if (it > 0.0) return if (it > 1000.0) it / 1000.0 else it }

    // Falls back to the first lone 2 or 3 digit number, optionally followed by k or kHz. Only that
    // first match is examined.
    Regex("""(?:^|[^\d])(\d{2,3}(?:\.\d+)?)\s*(?:k|khz)?(?:[^\d]|$)""", RegexOption.IGNORE_CASE)
        .find(rawCodec)
        ?.groupValues
        ?.getOrNull(1)
        ?.toDoubleOrNull()
        ?.let { value ->
            return when {
                // Only standard rates are accepted, so a codec like "AAC 256" yields null here
                // instead of a 256 kHz rate.
                value in listOf(44.1, 48.0, 88.2, 96.0, 176.4, 192.0, 352.8, 384.0) -> value
                value > 1000.0 -> value / 1000.0
                else -> null
            }
        }

    return null
}

fun parseQualityFromCodec(codec: String?): String? {
    val raw = codec.orEmpty()
    if (raw.isBlank()) return null
    // The second pattern also accepts a comma or space between depth and rate, but only when a
    // "-bit" or "_bit" suffix marks the depth.
    val match = Regex("""(?:^|[^\d])(16|24|32)\s*(?:[-_]bit)?\s*[/]\s*(\d{2,6}(?:\.\d+)?)\s*k?""", RegexOption.IGNORE_CASE)
        .find(raw)
        ?: Regex("""(?:^|[^\d])(16|24|32)\s*[-_]bit\s*(?:[/,\s])\s*(\d{2,6}(?:\.\d+)?)\s*(?:k|khz)?""", RegexOption.IGNORE_CASE)
            .find(raw)
    if (match != null) {
        val bits = match.groupValues[1].toIntOrNull() ?: 16
        // A pair whose rate does not parse gives null. Hz rates are converted, so "FLAC
        // 24-bit/96000" gives "24/96kHz".
        val rate = match.groupValues[2].toDoubleOrNull()?.let { formatSampleRateKHz(it) } ?: return null
        return "$bits/${rate}kHz"
    }
    return null
}

/** Finds the STREAMINFO block in a buffered FLAC header, skipping a leading ID3v2 tag. */
fun parseFlacHeaderBytes(data: ByteArray, validBytes: Int = data.size): FlacStreamInfo? {
    // Clamps the readable length so that a validBytes value larger than the array cannot index
    // past it.
    val limit = validBytes.coerceAtMost(data.size)
    var offset = 0
    if (offset + 10 <= limit &&
        data[offset] == 'I'.code.toByte() &&
        data[offset + 1] == 'D'.code.toByte() &&
        data[offset + 2] == '3'.code.toByte()
    ) {
        // ID3v2 tag size is a 28-bit synchsafe integer (7 bits per byte), excluding the 10-byte header.
        val size = ((data[offset + 6].toInt() and 0x7F) shl 21) or
            ((data[offset + 7].toInt() and 0x7F) shl 14) or
            ((data[offset + 8].toInt() and 0x7F) shl 7) or
            (data[offset + 9].toInt() and 0x7F)
        // If the tag runs past the buffered bytes, the length check below fails and the result is
        // null.
        offset += 10 + size
    }
    if (limit - offset < 4 || data[offset] != 'f'.code.toByte() || data[offset + 1] != 'L'.code.toByte() ||
        data[offset + 2] != 'a'.code.toByte() || data[offset + 3] != 'C'.code.toByte()
    ) return null
    offset += 4
    // Caps the walk at 64 metadata blocks, so corrupt lengths cannot loop without end.
    repeat(64) {
        if (limit - offset < 4) return null
        val header = data[offset].toInt() and 0xFF
        // The high bit marks the last metadata block and the low 7 bits give its type. A 24-bit
        // big-endian length follows.
        val last = header and 0x80 != 0
        val type = header and 0x7F
        val length = ((data[offset + 1].toInt() and 0xFF) shl 16) or
            ((data[offset + 2].toInt() and 0xFF) shl 8) or
            (data[offset + 3].toInt() and 0xFF)
        offset += 4
        // Each block must fit wholly inside the buffered bytes before it is parsed or skipped.
        if (length < 0 || limit - offset < length) return null
        if (type == 0) return parseFlacStreamInfoBody(data, offset)
        offset += length
        if (last) return null
    }
    return null
}

fun parseFlacStreamInfoBody(body: ByteArray, offset: Int = 0): FlacStreamInfo? {
    if (body.size - offset < 34) return null
    // 20-bit sample rate starts at byte 10; the 5-bit "bits per sample minus one" spans bytes 12-13.
    val sampleRate = ((body[offset + 10].toInt() and 0xFF) shl 12) or
        ((body[offset + 11].toInt() and 0xFF) shl 4) or
        ((body[offset + 12].toInt() and 0xFF) shr 4 and 0x0F)
    // The low bit of byte 12 joins the high nibble of byte 13, plus one. A byte 12 of 0x42 with a
    // byte 13 of 0xF0 gives 0 shl 4 or 15, plus 1, which is 16.
    val bitDepth = ((body[offset + 12].toInt() and 0x01) shl 4 or
        ((body[offset + 13].toInt() and 0xFF) shr 4 and 0x0F)) + 1
    // Out-of-range values are treated as a corrupt block, and the result is null.
    return if (sampleRate in 8000..768000 && bitDepth in 4..32) {
        FlacStreamInfo(bitDepth, sampleRate)
    } else null
}

/**
 * Loops because read may return fewer bytes than requested. It fails on end of stream or on a
 * zero-length read.
 */
private fun readFully(stream: InputStream, bytes: ByteArray, offset: Int = 0, length: Int = bytes.size - offset): Boolean {
    var read = 0
    while (read < length) {
        val count = stream.read(bytes, offset + read, length - read)
        if (count <= 0) return false
        read += count
    }
    return true
}

fun readFlacStreamInfo(input: InputStream): FlacStreamInfo? {
    return try {
        // Ten bytes cover a whole ID3v2 header. For a bare fLaC start, the extra 6 bytes are the
        // start of the first block header.
        val marker = ByteArray(10)
        if (!readFully(input, marker)) return null
        if (marker[0] == 'I'.code.toByte() && marker[1] == 'D'.code.toByte() && marker[2] == '3'.code.toByte()) {
            val tagSize = ((marker[6].toInt() and 0x7F) shl 21) or
                ((marker[7].toInt() and 0x7F) shl 14) or
                ((marker[8].toInt() and 0x7F) shl 7) or
                (marker[9].toInt() and 0x7F)
            // The tag body is skipped by its synchsafe size, and the fLaC marker must follow it
            // directly.
            if (!skipFully(input, tagSize.toLong())) return null
            val prefix = ByteArray(4)
            if (!readFully(input, prefix)) return null
            val nextFlacPrefix = prefix.copyOf(10)
            if (nextFlacPrefix[0] != 'f'.code.toByte() || nextFlacPrefix[1] != 'L'.code.toByte() ||
                nextFlacPrefix[2] != 'a'.code.toByte() || nextFlacPrefix[3] != 'C'.code.toByte()
            ) return null
            return readFlacBlocks(input)
        }
        if (marker[0] == 'f'.code.toByte() && marker[1] == 'L'.code.toByte() &&
            marker[2] == 'a'.code.toByte() && marker[3] == 'C'.code.toByte()
        ) return readFlacBlocksWithPrefix(marker.copyOfRange(4, 10), input)
        null
    } catch (e: Exception) {
        null
    }
}

private fun readFlacBlocks(stream: InputStream): FlacStreamInfo? {
    repeat(64) {
        val header = ByteArray(4)
        var read = 0
        while (read < header.size) {
            val n = stream.read(header, read, header.size - read)
            if (n <= 0) return null
            read += n
        }
        val last = header[0].toInt() and 0x80 != 0
        val type = header[0].toInt() and 0x7F
        val length = ((header[1].toInt() and 0xFF) shl 16) or ((header[2].toInt() and 0xFF) shl 8) or (header[3].toInt() and 0xFF)
        // Lengths above 32 MiB are rejected as corrupt.
        if (length !in 0..32 * 1024 * 1024) return null
        if (type == 0) {
            if (length < 34) return null
            val body = ByteArray(34)
            if (!readFully(stream, body)) return null
            // The skip result is ignored here, so the STREAMINFO is still returned even if the
            // rest of the block cannot be skipped.
            skipFully(stream, (length - 34).toLong())
            return parseFlacStreamInfoBody(body)
        }
        if (!skipFully(stream, length.toLong()) || last) return null
    }
    return null
}

/**
 * SequenceInputStream reads the prefix bytes first and then continues with the live stream.
 */
private fun readFlacBlocksWithPrefix(prefix: ByteArray, stream: InputStream): FlacStreamInfo? =
    readFlacBlocks(SequenceInputStream(ByteArrayInputStream(prefix + byteArrayOf()), stream))

private fun skipFully(stream: InputStream, bytes: Long): Boolean {
    var remaining = bytes
    while (remaining > 0) {
        // skip may return 0 without reaching the end, so a single read is used either to make
        // progress or to detect the end of the stream.
        val skipped = stream.skip(remaining)
        if (skipped <= 0) {
            if (stream.read() == -1) return false
            remaining--
        } else remaining -= skipped
    }
    return true
}
