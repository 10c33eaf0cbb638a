package com.garvinor.app.data.lyrics

/**
 * LRC reader behind [LyricsRepository.parseLrc] and [LyricsRepository.parseEnhancedLrc]:
 * `[mm:ss.xx]` line stamps (several on one line repeat it), an `[offset:±ms]` tag, other tags
 * skipped, and enhanced LRC word stamps (`[00:12.00]<00:12.00>Hel<00:12.20>lo <00:12.60>world
 * <00:13.10>`) turned into [LyricSyllable]s.
 */
internal object LrcParser {
    private val TIMESTAMP_PATTERN = Regex("\\[(\\d{1,2}):(\\d{2})(?:[.:](\\d{2,3}))?\\]")
    private val OFFSET_PATTERN = Regex("\\[offset:\\s*([+-]?\\d+)\\s*\\]", RegexOption.IGNORE_CASE)
    private val WORD_PATTERN = Regex("<(\\d{1,2}):(\\d{2})(?:[.:](\\d{2,3}))?>")
    private val WHITESPACE = Regex("\\s+")

    fun parseLrc(text: String): List<LyricLine> {
        // A positive offset shows the lyrics earlier, so it is taken off every time stamp.
        val offset = OFFSET_PATTERN.find(text)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
        val raws = mutableListOf<LrcRaw>()
        text.lineSequence().forEach { rawLine ->
            val line = rawLine.trim()
            var pos = 0
            val times = mutableListOf<Long>()
            // Only the stamps at the very start of a line time it; "[ar:...]"-style tags never match.
            while (true) {
                val m = TIMESTAMP_PATTERN.matchAt(line, pos) ?: break
                times += stampMs(m)
                pos = m.range.last + 1
            }
            if (times.isEmpty()) return@forEach
            val body = line.substring(pos)
            times.forEach { raws += LrcRaw((it - offset).coerceAtLeast(0L), body) }
        }
        val sorted = raws.sortedBy { it.timeMs }
        return sorted.mapIndexed { index, raw ->
            val nextStart = sorted.getOrNull(index + 1)?.timeMs
            val syllables = wordSyllables(raw.body, raw.timeMs, nextStart, offset)
            val lineText = if (syllables.isNotEmpty()) {
                raw.body.replace(WORD_PATTERN, "").replace(WHITESPACE, " ").trim()
            } else {
                raw.body.trim()
            }
            val end = nextStart ?: syllables.lastOrNull()?.let { it.timeMs + it.durationMs } ?: raw.timeMs
            LyricLine(
                timeMs = raw.timeMs,
                durationMs = (end - raw.timeMs).coerceAtLeast(0L),
                text = lineText,
                syllables = syllables,
            )
        }
    }

    /** Only word-timed content: empty when no line carries `<mm:ss.xx>` word stamps. */
    fun parseEnhancedLrc(text: String): List<LyricLine> {
        if (!WORD_PATTERN.containsMatchIn(text)) return emptyList()
        val lines = parseLrc(text)
        return if (lines.any { it.hasSyllables }) lines else emptyList()
    }

    // Text after a word stamp belongs to it and lasts until the next stamp; a stamp with no text
    // after it only ends the previous word. The last word runs to the next line.
    private fun wordSyllables(body: String, lineStart: Long, nextLineStart: Long?, offset: Long): List<LyricSyllable> {
        val stamps = WORD_PATTERN.findAll(body).toList()
        if (stamps.isEmpty()) return emptyList()
        val pieces = mutableListOf<TimedPiece>()
        val lead = body.substring(0, stamps.first().range.first)
        if (lead.isNotBlank()) {
            pieces += TimedPiece(lead, lineStart, (stampMs(stamps.first()) - offset - lineStart).coerceAtLeast(0L))
        }
        stamps.forEachIndexed { i, stamp ->
            val start = (stampMs(stamp) - offset).coerceAtLeast(0L)
            val next = stamps.getOrNull(i + 1)
            val piece = body.substring(stamp.range.last + 1, next?.range?.first ?: body.length)
            val end = next?.let { (stampMs(it) - offset).coerceAtLeast(0L) } ?: nextLineStart ?: start
            pieces += TimedPiece(piece, start, (end - start).coerceAtLeast(0L))
        }
        return mergeTimedPieces(pieces)
    }

    private fun stampMs(m: MatchResult): Long {
        val minutes = m.groupValues[1].toLong()
        val seconds = m.groupValues[2].toLong()
        val fraction = m.groupValues[3]
        val millis = when (fraction.length) {
            0 -> 0L
            2 -> fraction.toLong() * 10
            else -> fraction.toLong()
        }
        return minutes * 60_000 + seconds * 1_000 + millis
    }
}

/** One timed piece of a line as a source gives it, whitespace kept so word breaks can be seen. */
internal data class TimedPiece(
    val text: String,
    val timeMs: Long,
    val durationMs: Long,
    val isBackground: Boolean = false,
)

/**
 * Joins pieces into words: whitespace before or after a piece, a whitespace-only piece, a switch
 * between lead and background vocals, or an unspaced script (Han, kana, ...) starts a new word.
 * A word lasts from its first piece's start to the latest piece end.
 */
internal fun mergeTimedPieces(pieces: List<TimedPiece>): List<LyricSyllable> {
    val merged = mutableListOf<LyricSyllable>()
    val buffer = StringBuilder()
    var start = 0L
    var end = 0L
    var background = false

    fun flush() {
        if (buffer.isNotEmpty()) {
            merged += LyricSyllable(start, (end - start).coerceAtLeast(0L), buffer.toString(), background)
        }
        buffer.setLength(0)
    }

    pieces.forEach { piece ->
        val trimmed = piece.text.trim()
        if (trimmed.isEmpty()) {
            flush()
            return@forEach
        }
        val startsWord = buffer.isEmpty() ||
            piece.text.first().isWhitespace() ||
            piece.isBackground != background ||
            buffer.last().isUnspacedScript() ||
            trimmed.first().isUnspacedScript()
        if (startsWord) flush()
        if (buffer.isEmpty()) {
            start = piece.timeMs
            end = piece.timeMs
            background = piece.isBackground
        }
        buffer.append(trimmed)
        end = maxOf(end, piece.timeMs + piece.durationMs)
        if (piece.text.last().isWhitespace()) flush()
    }
    flush()
    return merged
}

private val NUMERIC_ENTITY = Regex("&#(x[0-9a-fA-F]+|\\d+);")
private val NAMED_ENTITIES = mapOf(
    "&amp;" to "&", "&lt;" to "<", "&gt;" to ">", "&quot;" to "\"", "&apos;" to "'", "&#39;" to "'", "&nbsp;" to " ",
)

/** Decodes the HTML entities scraped pages put in lyrics (`&amp;`, `&#39;`, `&#x2019;`, ...). */
internal fun decodeEntities(text: String): String {
    val numeric = NUMERIC_ENTITY.replace(text) { m ->
        val code = m.groupValues[1]
        val cp = if (code.startsWith("x")) code.substring(1).toIntOrNull(16) else code.toIntOrNull()
        if (cp != null && Character.isValidCodePoint(cp)) String(Character.toChars(cp)) else m.value
    }
    // &amp; goes last so "&amp;lt;" stays "&lt;" instead of becoming "<".
    return NAMED_ENTITIES.entries.sortedBy { it.key == "&amp;" }
        .fold(numeric) { acc, (entity, value) -> acc.replace(entity, value) }
}
