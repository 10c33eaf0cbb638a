package com.garvinor.app.data.music

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// Null-safe readers for InnerTube JSON: each yields null when the element is not an object or the
// field is missing or of another type.

/** The object under [key], or null. */
fun JsonElement?.obj(key: String): JsonObject? = (this as? JsonObject)?.get(key) as? JsonObject

/** The array under [key], or null. */
fun JsonElement?.array(key: String): JsonArray? = (this as? JsonObject)?.get(key) as? JsonArray

/** The primitive under [key] as text, or null (JSON null included). */
fun JsonElement?.string(key: String): String? = ((this as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull

/**
 * Adds to [out], in document order, every object stored under [key] anywhere in this tree,
 * including objects nested inside earlier matches.
 */
fun JsonElement.collectObjects(key: String, out: MutableList<JsonObject>) {
    when (this) {
        is JsonObject -> for ((name, value) in this) {
            if (name == key && value is JsonObject) out += value
            value.collectObjects(key, out)
        }
        is JsonArray -> for (item in this) item.collectObjects(key, out)
        else -> Unit
    }
}

/** Every object stored under [key] in this tree, in document order. */
fun JsonElement.objectsNamed(key: String): List<JsonObject> = mutableListOf<JsonObject>().also { collectObjects(key, it) }

/** First primitive stored under [key] anywhere in this tree, depth first. */
fun JsonElement?.findString(key: String): String? {
    when (this) {
        is JsonObject -> {
            (this[key] as? JsonPrimitive)?.contentOrNull?.let { return it }
            for (value in values) value.findString(key)?.let { return it }
        }
        is JsonArray -> for (item in this) item.findString(key)?.let { return it }
        else -> Unit
    }
    return null
}

/** Text of a `{runs:[{text}]}` or `{simpleText}` object; runs are joined without separator. */
fun JsonElement?.runsText(): String? {
    val runs = array("runs")
    if (runs != null) return runs.joinToString("") { it.string("text").orEmpty() }
    return string("simpleText")
}

/** Largest thumbnail url found under this element, with protocol-relative urls made https. */
fun JsonElement.lastThumbnailUrl(): String? {
    val lists = mutableListOf<JsonObject>().also { collectObjects("thumbnail", it) }
    val own = (this as? JsonObject)?.let { listOf(it) }.orEmpty()
    val url = (own + lists).firstNotNullOfOrNull { holder ->
        holder.array("thumbnails")?.lastOrNull()?.string("url")
    } ?: return null
    return if (url.startsWith("//")) "https:$url" else url
}

/**
 * Title matching used to rank search results against a wanted title and artist, and to reject
 * results that are a different song (covers, live takes, karaoke...).
 */
object TextMatch {
    private val BRACKETS = Regex("""\s*[(\[][^)\]]*[)\]]""")
    private val DASH_SUFFIX = Regex("""\s+-\s+.*$""")
    private val FEAT = Regex("""\s+(feat\.?|ft\.?|featuring)\s+.*$""", RegexOption.IGNORE_CASE)
    private val NON_WORD = Regex("""[^\p{L}\p{N}]+""")
    private val UNSAFE_MARKERS = listOf("karaoke", "instrumental", "cover", "8d", "nightcore", "sped up", "slowed", "reverb", "live")

    /** Lowercase words only: "Héllo, World!" gives "héllo world". */
    fun normalize(text: String): String = NON_WORD.replace(text.lowercase(), " ").trim()

    /** Title without bracketed parts, " - suffix" and "feat." tails. */
    fun baseTitle(title: String): String =
        FEAT.replace(DASH_SUFFIX.replace(BRACKETS.replace(title, ""), ""), "").trim()

    /**
     * Higher is better: exact base-title match 60, containment 35, artist match 30 (containment
     * 15), minus 25 for each unsafe marker the wanted title lacks.
     */
    fun matchScore(track: YouTubeMusicTrack, title: String, artist: String): Int {
        val wanted = normalize(baseTitle(title))
        val got = normalize(baseTitle(track.title))
        var score = when {
            wanted.isEmpty() -> 0
            got == wanted -> 60
            got.contains(wanted) || wanted.contains(got) && got.isNotEmpty() -> 35
            else -> 0
        }
        val wantedArtist = normalize(artist)
        val gotArtist = normalize(track.artist)
        if (wantedArtist.isNotEmpty() && gotArtist.isNotEmpty()) {
            score += when {
                gotArtist == wantedArtist -> 30
                gotArtist.contains(wantedArtist) || wantedArtist.contains(gotArtist) -> 15
                else -> 0
            }
        }
        val wantedFull = normalize(title)
        val gotFull = normalize(track.title)
        UNSAFE_MARKERS.forEach { marker ->
            if (hasWord(gotFull, marker) && !hasWord(wantedFull, marker)) score -= 25
        }
        return score
    }

    /**
     * True when the candidate's base title matches the wanted one (equal or containing it) and it
     * carries no unsafe marker that the wanted title lacks.
     */
    fun isSafeTitleMatch(candidateTitle: String, title: String, artist: String): Boolean {
        val wanted = normalize(baseTitle(title))
        val got = normalize(baseTitle(candidateTitle)).removeSuffix(" ${normalize(artist)}").trim()
        if (wanted.isEmpty() || got.isEmpty()) return false
        if (got != wanted && !got.contains(wanted) && !wanted.contains(got)) return false
        val wantedFull = normalize(title)
        val gotFull = normalize(candidateTitle)
        return UNSAFE_MARKERS.none { hasWord(gotFull, it) && !hasWord(wantedFull, it) }
    }

    private fun hasWord(normalized: String, words: String): Boolean = " $normalized ".contains(" $words ")
}
