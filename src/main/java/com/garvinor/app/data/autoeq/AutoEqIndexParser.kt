/*
 * Parses an index of AutoEq headphone entries from markdown, searches that list in memory, and
 * reads one entry's measurement CSV into parallel arrays. parse turns matching list lines into
 * AutoEqEntry values, and search filters and ranks those values for a query. parseMeasurementCsv
 * is independent of the index and returns null on unusable input, and encodeSegment prepares text
 * for use as a URL path segment.
 */
package com.garvinor.app.data.autoeq

import java.net.URLEncoder

object AutoEqIndexParser {
    // Format:  - [Name](./relative/path) by Author on Rig
    // or:      - [Name](./relative/path) by Author
    private val LINE = Regex("""^- \[(.+)]\(\./(.+)\) by (.+?)(?: on (.+))?\s*$""")

    fun parse(markdown: String): List<AutoEqEntry> =
        markdown.lineSequence().mapNotNull { raw ->
            val line = raw.trim()
            // Lines that don't match, such as headings or blank lines, are dropped.
            val match = LINE.find(line) ?: return@mapNotNull null
            AutoEqEntry(
                name = match.groupValues[1].trim(),
                source = match.groupValues[3].trim(),
                rig = match.groupValues[4].trim().ifBlank { null },
                encodedPath = match.groupValues[2].trim(),
            )
        }.toList()

    /** Client-side search: case-insensitive, whitespace-tokenized, prefix-first ranking. */
    fun search(entries: List<AutoEqEntry>, query: String, limit: Int = 200): List<AutoEqEntry> {
        val tokens = query.lowercase().split(Regex("\\s+")).filter { it.isNotBlank() }
        // A blank query returns nothing rather than every entry.
        if (tokens.isEmpty()) return emptyList()
        return entries
            .asSequence()
            .filter { e ->
                val hay = "${e.name} ${e.source} ${e.rig.orEmpty()}".lowercase()
                tokens.all { hay.contains(it) }
            }
            .sortedWith(
                compareBy<AutoEqEntry> { !it.name.lowercase().startsWith(tokens.first()) }
                    .thenBy { it.name.length }
                    .thenBy { it.name.lowercase() },
            )
            .take(limit)
            .toList()
    }

    fun parseMeasurementCsv(csv: String): AutoEqMeasurement? {
        val lines = csv.lineSequence().filter { it.isNotBlank() }.toList()
        if (lines.size < 3) return null
        val cols = lines.first().split(',').map { it.trim().lowercase() }
        val fIdx = cols.indexOf("frequency")
        val rawIdx = cols.indexOf("raw")
        val tIdx = cols.indexOf("target")
        if (fIdx < 0 || rawIdx < 0) return null
        val f = ArrayList<Double>(lines.size); val r = ArrayList<Double>(lines.size); val t = ArrayList<Double>(lines.size)
        lines.drop(1).forEach { line ->
            val parts = line.split(',')
            val freq = parts.getOrNull(fIdx)?.toDoubleOrNull() ?: return@forEach
            val raw = parts.getOrNull(rawIdx)?.toDoubleOrNull() ?: return@forEach
            // A missing target column gives index -1, so getOrNull yields null and the target
            // becomes NaN.
            f.add(freq); r.add(raw); t.add(parts.getOrNull(tIdx)?.toDoubleOrNull() ?: Double.NaN)
        }
        if (f.size < 3) return null
        return AutoEqMeasurement(f.toDoubleArray(), r.toDoubleArray(), t.toDoubleArray())
    }

    fun encodeSegment(segment: String): String =
        URLEncoder.encode(segment, "UTF-8").replace("+", "%20")
}
