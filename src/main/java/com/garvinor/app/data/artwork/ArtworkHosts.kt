package com.garvinor.app.data.artwork

/**
 * The one place each artwork provider's address is kept. Tests (and stand-in servers) point these
 * at a local address; the app itself never changes them.
 */
object ArtworkHosts {
    /** iTunes Search API, used for Apple Music artwork and genre lookups. */
    @Volatile
    var itunesSearchUrl: String = "https://itunes.apple.com/search"

    /** Deezer's public search API; each hit carries its album cover. */
    @Volatile
    var deezerSearchUrl: String = "https://api.deezer.com/search"
}
