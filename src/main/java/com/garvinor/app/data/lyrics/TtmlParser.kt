package com.garvinor.app.data.lyrics

import java.io.StringReader
import javax.xml.XMLConstants
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource

/**
 * Reads TTML lyrics (the format lrc.red and Unison serve): each `<p begin end>` is a line; timed
 * `<span>`s inside it are syllables, joined into words where no whitespace separates them.
 * Spans with `ttm:role="x-bg"` are background vocals and become a line of their own right after
 * the lead line. Translation and romanization spans are skipped. Lines without a begin time
 * can't be placed and are dropped; an unreadable document gives an empty list.
 */
object TtmlParser {
    private const val TTM_NS = "http://www.w3.org/ns/ttml#metadata"
    private val CLOCK = Regex("^(?:(\\d+):)?(?:(\\d+):)?(\\d+(?:\\.\\d+)?)$")
    private val OFFSET = Regex("^(\\d+(?:\\.\\d+)?)(h|m|s|ms)$")
    private val WHITESPACE = Regex("\\s+")

    fun parse(raw: String): List<LyricLine> {
        val document = runCatching {
            val factory = DocumentBuilderFactory.newInstance().apply {
                isNamespaceAware = true
                runCatching { setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true) }
                runCatching { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
            }
            factory.newDocumentBuilder().parse(InputSource(StringReader(raw.trim())))
        }.getOrNull() ?: return emptyList()

        val lines = mutableListOf<LyricLine>()
        val paragraphs = document.getElementsByTagNameNS("*", "p")
        for (i in 0 until paragraphs.length) {
            val p = paragraphs.item(i) as Element
            val begin = parseTime(p.getAttribute("begin")) ?: continue
            val end = parseTime(p.getAttribute("end"))
            val pieces = mutableListOf<TimedPiece>()
            val plain = StringBuilder()
            collect(p, background = false, pieces = pieces, plain = plain)

            val syllables = mergeTimedPieces(pieces)
            val lead = syllables.filterNot { it.isBackground }
            val backing = syllables.filter { it.isBackground }
            if (syllables.isEmpty()) {
                val text = plain.toString().replace(WHITESPACE, " ").trim()
                if (text.isNotEmpty()) lines += LyricLine(begin, duration(begin, end), text)
                continue
            }
            if (lead.isNotEmpty()) {
                val start = minOf(begin, lead.first().timeMs)
                val stop = end ?: lead.maxOf { it.timeMs + it.durationMs }
                lines += LyricLine(start, (stop - start).coerceAtLeast(0L), lead.joinToString(" ") { it.text }, lead)
            }
            if (backing.isNotEmpty()) {
                val start = backing.first().timeMs
                val stop = backing.maxOf { it.timeMs + it.durationMs }
                lines += LyricLine(start, (stop - start).coerceAtLeast(0L), backing.joinToString(" ") { it.text }, backing)
            }
        }
        return lines.sortedBy { it.timeMs }
    }

    private fun collect(node: Node, background: Boolean, pieces: MutableList<TimedPiece>, plain: StringBuilder) {
        val children = node.childNodes
        for (i in 0 until children.length) {
            val child = children.item(i)
            when (child.nodeType) {
                Node.TEXT_NODE, Node.CDATA_SECTION_NODE -> {
                    val text = child.nodeValue.orEmpty()
                    plain.append(text)
                    // Whitespace between spans is a word break.
                    if (text.isNotEmpty() && text.isBlank()) pieces += TimedPiece(" ", 0L, 0L, background)
                }
                Node.ELEMENT_NODE -> {
                    val element = child as Element
                    if (element.localName == "br") {
                        plain.append(' ')
                        continue
                    }
                    val role = element.getAttributeNS(TTM_NS, "role").ifEmpty { element.getAttribute("ttm:role") }
                    if (role == "x-translation" || role == "x-roman") continue
                    val isBackground = background || role == "x-bg"
                    val begin = parseTime(element.getAttribute("begin"))
                    val hasElements = (0 until element.childNodes.length).any { element.childNodes.item(it).nodeType == Node.ELEMENT_NODE }
                    if (begin != null && !hasElements) {
                        val end = parseTime(element.getAttribute("end"))
                        val text = element.textContent.orEmpty()
                        plain.append(text)
                        pieces += TimedPiece(text, begin, duration(begin, end), isBackground)
                    } else {
                        collect(element, isBackground, pieces, plain)
                    }
                }
            }
        }
    }

    private fun duration(begin: Long, end: Long?): Long = ((end ?: begin) - begin).coerceAtLeast(0L)

    /** "1:02:03.5", "02:03.456", "3.25", "3.25s", "250ms", "1.5m" -> milliseconds. */
    internal fun parseTime(value: String?): Long? {
        val v = value?.trim().orEmpty()
        if (v.isEmpty()) return null
        OFFSET.matchEntire(v)?.let { m ->
            val n = m.groupValues[1].toDouble()
            val factor = when (m.groupValues[2]) { "h" -> 3_600_000.0; "m" -> 60_000.0; "s" -> 1_000.0; else -> 1.0 }
            return Math.round(n * factor)
        }
        val m = CLOCK.matchEntire(v) ?: return null
        val a = m.groupValues[1]
        val b = m.groupValues[2]
        val (hours, minutes) = if (b.isNotEmpty()) a.toLong() to b.toLong() else 0L to (a.toLongOrNull() ?: 0L)
        return hours * 3_600_000 + minutes * 60_000 + Math.round(m.groupValues[3].toDouble() * 1000)
    }
}
