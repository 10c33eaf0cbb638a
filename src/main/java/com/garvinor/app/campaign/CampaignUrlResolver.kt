package com.garvinor.app.campaign

/**
 * Pulls the YouTube video id out of a campaign's source_url: youtu.be/ID, watch?v=ID (youtube.com
 * and music.youtube.com), /shorts/ID, /embed/ID and /live/ID. Ids are 11 characters of
 * [A-Za-z0-9_-].
 */
object CampaignUrlResolver {
    private val patterns = listOf(
        Regex("""youtu\.be/([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])"""),
        Regex("""youtube\.com/(?:watch\?(?:[^#\s]*&)?v=|shorts/|embed/|live/)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])"""),
    )

    /** The video id, or null when the address is not a YouTube video link. */
    fun extractVideoId(sourceUrl: String): String? {
        val trimmed = sourceUrl.trim()
        if (trimmed.isEmpty()) return null
        return patterns.firstNotNullOfOrNull { it.find(trimmed)?.groupValues?.get(1) }
    }
}
