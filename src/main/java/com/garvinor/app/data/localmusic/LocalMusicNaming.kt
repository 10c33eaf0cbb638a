package com.garvinor.app.data.localmusic

import java.security.MessageDigest

/** Names of the imported copies and the song names read from file names. */
object LocalMusicNaming {

    /** Title and artist read from a file name; the artist is null when the name holds none. */
    data class ParsedName(val title: String, val artist: String?)

    private val TRACK_NUMBER = Regex("^\\d{1,3}\\s*[-._)]?\\s+")

    /** A stable file-name-safe id of [text]: the first 32 hex digits of its SHA-256. */
    fun stableId(text: String): String = stableId(text.toByteArray(Charsets.UTF_8))

    /** A stable file-name-safe id of [bytes]: the first 32 hex digits of their SHA-256. */
    fun stableId(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).take(16).joinToString("") { "%02x".format(it) }

    /**
     * "Artist - Title.mp3" gives both; a leading track number ("01 - ", "02. ") is dropped;
     * a name without " - " is the title alone.
     */
    fun fromFileName(displayName: String): ParsedName {
        val stem = displayName.substringBeforeLast('.').trim().replace('_', ' ')
        val name = stem.replace(TRACK_NUMBER, "").ifBlank { stem }
        val dash = name.indexOf(" - ")
        if (dash <= 0) return ParsedName(name, null)
        val artist = name.substring(0, dash).trim()
        val title = name.substring(dash + 3).trim()
        return if (title.isEmpty() || artist.isEmpty()) ParsedName(name, null) else ParsedName(title, artist)
    }
}
