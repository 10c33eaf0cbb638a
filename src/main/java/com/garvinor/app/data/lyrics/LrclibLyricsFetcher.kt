/*
 * Looks up an LRCLIB record for one track through progressively looser queries. fetch searches
 * with the metadata as given, then with version tags and featured artists stripped, and finally
 * falls back to direct getRecord lookups.
 */
package com.garvinor.app.data.lyrics

class LrclibLyricsFetcher(
    private val trackTitle: String,
    private val artistName: String,
    private val albumName: String,
    private val durationSec: Int?,
    private val client: LrclibLyricsApi
) {
    fun fetch(): LrclibRecord? {
        if (trackTitle.isBlank() || artistName.isBlank()) return null
        
        // Try original title first
        val primary = client.searchRecord(trackTitle, artistName, albumName, durationSec)
        // A search hit counts only if it has synced or plain lyrics or is marked instrumental, so
        // an empty record falls through to the next attempt.
        if (primary != null && (!primary.syncedLyrics.isNullOrBlank() || !primary.plainLyrics.isNullOrBlank() || primary.instrumental == true)) {
            return primary
        }

        // Fallback with cleaned metadata
        val cleanTitle = TrackTextCleaner.stripVersionTags(trackTitle)
        val cleanArtist = TrackTextCleaner.stripFeaturing(artistName)
        
        // The cleaned search runs only when cleaning changed the title or artist, which avoids
        // repeating an identical query.
        if (cleanTitle != trackTitle || cleanArtist != artistName) {
            val secondary = client.searchRecord(cleanTitle, cleanArtist, albumName, durationSec)
            if (secondary != null && (!secondary.syncedLyrics.isNullOrBlank() || !secondary.plainLyrics.isNullOrBlank() || secondary.instrumental == true)) {
                return secondary
            }
        }
        
        // Try getRecord as a last resort
        return client.getRecord(cleanTitle, cleanArtist, durationSec) ?: client.getRecord(trackTitle, artistName, durationSec)
    }
}
