package com.garvinor.app.data.repository

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.model.ArtistSummaryItem
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.getJson
import com.garvinor.app.playback.PlayableTrack
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Artist pages: the YouTube Music artist page (browse id given, or found by an artist search)
 * merged with Last.fm's artist info (bio, tags, listeners, similar artists) when a Last.fm API
 * key is stored; see [loadArtistPage]. Also the artist radio (a seed song and its related songs).
 */
@Singleton
class ArtistRepository @Inject constructor(
    internal val innerTube: InnerTubeMusicApi,
    internal val relatedGraph: RelatedGraphRepository,
    private val lastFmApi: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
) {
    /** What Last.fm adds to a page; every field may be missing. */
    data class LastFmArtistMeta(
        val artworkUrl: String?,
        val bio: String?,
        val tags: List<String>,
        val listeners: String?,
        val similarArtists: List<ArtistSummaryItem>,
    )

    /**
     * The page of [artistName] ([browseId] when known); [onPartial] gets the page as parts
     * arrive. Throws an IOException with a message to show when nothing could be loaded.
     */
    suspend fun getArtistDetails(
        artistName: String,
        browseId: String? = null,
        onPartial: (ArtistPageData) -> Unit = {},
    ): ArtistPageData = ArtistDetailsFetch(artistName, browseId, this, onPartial).load()

    /** [seedTrack] (or the artist's first song) followed by songs related to it. */
    suspend fun artistRadio(artistName: String, seedTrack: PlayableTrack? = null): List<PlayableTrack> =
        ArtistRadioBuilder(artistName, seedTrack, this).build()

    /** Last.fm `artist.getInfo`; null without a stored API key. Failures throw. */
    internal suspend fun fetchLastFmArtistInfo(cleanName: String): LastFmArtistMeta? {
        val apiKey = sessionPreferences.currentSession().apiKey.takeIf { it.isNotBlank() } ?: return null
        if (cleanName.isBlank()) return null
        val artist = lastFmApi.getJson(
            mapOf("method" to "artist.getinfo", "artist" to cleanName, "autocorrect" to "1", "api_key" to apiKey),
        ).lfObj("artist") ?: return null
        val listeners = artist.lfObj("stats").lfText("listeners")?.toLongOrNull()
        return LastFmArtistMeta(
            artworkUrl = artist.lfImage(),
            bio = lastFmSummary(artist.lfObj("bio").lfText("summary")),
            tags = artist.lfObj("tags").lfList("tag").mapNotNull { it.lfText("name") },
            listeners = listeners?.let { "${NumberFormat.getIntegerInstance(Locale.US).format(it)} listeners" },
            similarArtists = artist.lfObj("similar").lfList("artist").mapNotNull { similar ->
                ArtistSummaryItem(
                    name = similar.lfText("name") ?: return@mapNotNull null,
                    browseId = "",
                    artworkUrl = similar.lfImage(),
                    subtitle = null,
                )
            },
        )
    }
}
