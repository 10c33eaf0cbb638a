package com.garvinor.app.data.local

/**
 * Lyrics sources the user can prefer or exclude. The [id] is what the settings store, so it must
 * stay stable; AUTO lets the lookup pick the source.
 */
enum class LyricsProvider(val id: String) {
    AUTO("auto"),
    LRCLIB("lrclib"),
    MUSIXMATCH("musixmatch"),
    SPOTIFY("spotify"),
    MEGALOBIZ("megalobiz"),
    YOUTUBE_MUSIC("youtube_music"),
    GENIUS("genius"),
    LASTWAVE("lastwave"),
    LRC_RED("lrc_red"),
    APPLE_MUSIC("apple_music"),
    BINI_LYRICS("bini_lyrics"),
    BETTER_LYRICS("better_lyrics"),
    BETTER_LYRICS_PORTATO("better_lyrics_portato"),
    KUGOU("kugou"),
    SIMP_MUSIC("simp_music"),
    LYRICS_PLUS("lyrics_plus"),
    UNISON("unison"),
    YOUTUBE_CAPTIONS("youtube_captions");

    companion object {
        /** A missing or unknown id reads as AUTO. */
        fun fromId(id: String?): LyricsProvider = entries.firstOrNull { it.id == id?.trim() } ?: AUTO
    }
}
