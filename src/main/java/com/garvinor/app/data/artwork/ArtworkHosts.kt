package com.garvinor.app.data.artwork

/**
 * The one place each artwork provider's address is kept. Tests (and stand-in servers) point these
 * at a local address; the app itself never changes them. The system properties
 * `lastwave.itunes.url` and `lastwave.deezer.url` set them at start (stubs/music_standin.py).
 */
object ArtworkHosts {
    /** iTunes Search API, used for Apple Music artwork and genre lookups. */
    @Volatile
    var itunesSearchUrl: String = System.getProperty("lastwave.itunes.url") ?: "https://itunes.apple.com/search"

    /** Deezer's public search API; each hit carries its album cover. */
    @Volatile
    var deezerSearchUrl: String = System.getProperty("lastwave.deezer.url") ?: "https://api.deezer.com/search"
}
