/*
 * Fetches a LyricsPlus response for one track and retries once with the cleaned title and artist
 * when the first search yields no lyrics.
 */
package com.garvinor.app.data.lyrics

class LyricsPlusFetcher(
    private val trackTitle: String,
    private val artistName: String,
    private val albumName: String,
    private val durationSec: Int?,
    private val client: LyricsPlusLyricsApi
) {
    fun fetch(): LyricsPlusResponse? {
        if (trackTitle.isBlank() || artistName.isBlank()) return null
        
        // Try original title
        val primary = client.searchLyrics(trackTitle, artistName, albumName, durationSec)
        // A response counts only when lyrics is present and not empty.
        if (primary?.lyrics?.isNotEmpty() == true) return primary

        // Fallback with cleaned metadata
        val cleanTitle = TrackTextCleaner.stripVersionTags(trackTitle)
        val cleanArtist = TrackTextCleaner.stripFeaturing(artistName)
        
        // The retry is skipped when cleaning changed nothing, and null is returned if both
        // searches come back empty.
        if (cleanTitle != trackTitle || cleanArtist != artistName) {
            val secondary = client.searchLyrics(cleanTitle, cleanArtist, albumName, durationSec)
            if (secondary?.lyrics?.isNotEmpty() == true) return secondary
        }
        
        return null
    }
}
