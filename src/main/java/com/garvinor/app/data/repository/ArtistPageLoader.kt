/*
 * Builds an artist page by resolving a channel id, then fetching the InnerTube artist page and
 * Last.fm metadata in parallel and merging the two. ArtistPageLoader.load picks or searches for a
 * browse id, and buildArtistPage hands it to loadArtistPage inside a coroutineScope.
 * loadArtistPage fills gaps in a fixed order: the InnerTube page first, then a search thumbnail,
 * then a song search, and Last.fm metadata last. The onArtistPartialUpdate callback can fire up to
 * twice before the final value is returned. The shared searchArtworkUrl reference carries a
 * thumbnail from the artist search into the merge.
 */
package com.garvinor.app.data.repository

import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.music.YouTubeMusicEntity
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.util.ArtistHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

internal suspend fun ArtistRepository.loadArtistPage(
    scope: CoroutineScope,
    cleanName: String,
    searchArtworkUrl: Ref.ObjectRef<String?>,
    resolvedChannelId: String?,
    onArtistPartialUpdate: (ArtistPageData) -> Unit
): ArtistPageData {
    // Both jobs start before either is awaited, so the Last.fm lookup overlaps all of the
    // InnerTube work below.
    val ytJob = scope.async {
        fetchInnerTubeArtistPage(resolvedChannelId, cleanName, onArtistPartialUpdate)
    }

    val lastFmJob = scope.async {
        fetchLastFmArtistMeta(cleanName)
    }

    val innerTubeData = ytJob.await()
    if (innerTubeData != null && innerTubeData.topSongs.isNotEmpty()) {
        onArtistPartialUpdate(innerTubeData)
    }

    // If InnerTube gives no usable name and cleanName is blank, the name becomes "Artist";
    // otherwise primaryArtist is applied to the InnerTube name.
    val actualArtistName = innerTubeData?.name?.takeIf { it.isNotBlank() }?.let { ArtistHelper.primaryArtist(it).trim() }
        ?: cleanName.ifBlank { "Artist" }

    // The search runs only when the page has no real image and no thumbnail was passed in. Errors
    // become null, and only an artist whose name matches exactly, ignoring case, is accepted.
    if (!ArtworkNormalizer.isRealImage(innerTubeData?.artworkUrl) && searchArtworkUrl.element == null) {
        searchArtworkUrl.element = runCatching {
            innerTube.searchArtists(cleanName, limit = 5)
                .firstOrNull { it.name.equals(cleanName, ignoreCase = true) }
                ?.artworkUrl
                ?.takeIf(ArtworkNormalizer::isRealImage)
        }.getOrNull()
    }

    // The banner falls back to the chosen artwork, so a page with only a search thumbnail uses
    // that image for both.
    val artworkUrlStrict = innerTubeData?.artworkUrl?.takeIf(ArtworkNormalizer::isRealImage) ?: searchArtworkUrl.element
    val bannerUrlFinal = innerTubeData?.bannerUrl?.takeIf(ArtworkNormalizer::isRealImage) ?: artworkUrlStrict
    val finalBio = innerTubeData?.bio?.takeIf { it.isNotBlank() }
    val finalMonthly = innerTubeData?.monthlyListeners
    val finalSubs = innerTubeData?.subscribers

    var mergedTopSongs = innerTubeData?.topSongs ?: emptyList()
    
    // Fall back to a song search when the artist page returned no top songs
    if (mergedTopSongs.isEmpty() && actualArtistName.isNotBlank()) {
        // This branch runs only when mergedTopSongs is empty, so the id and title sets below are
        // empty and keep every result. Only the artist check narrows the list: for example, a
        // track by "Foo" passes for the artist "Foo Fighters" because the artist name contains it.
        val searched = runCatching { innerTube.searchSongs(actualArtistName, limit = 30) }.getOrDefault(emptyList())
        val existingIds = mergedTopSongs.mapNotNull { it.videoId }.toSet()
        val existingTitles = mergedTopSongs.map { it.title.lowercase().trim() }.toSet()
        
        val supplemental = searched.filter { 
            it.videoId !in existingIds && it.title.lowercase().trim() !in existingTitles 
        }.filter {
            it.artist.contains(actualArtistName, ignoreCase = true) || 
            actualArtistName.contains(it.artist, ignoreCase = true) ||
            it.artist.equals("Unknown artist", ignoreCase = true)
        }.map {
            PlayableTrack(
                title = it.title,
                artist = if (it.artist != "Unknown artist") it.artist else actualArtistName,
                album = it.album,
                artworkUrl = it.artworkUrl ?: artworkUrlStrict,
                videoId = it.videoId
            )
        }
        
        // distinctBy keys on videoId, or on the title when videoId is null, so repeats within the
        // search results are dropped.
        mergedTopSongs = (mergedTopSongs + supplemental).distinctBy { it.videoId ?: it.title }
    }

    // When monthlyListeners is missing, the subscriber count stands in for it.
    var dataOut = ArtistPageData(
        name = actualArtistName,
        artistId = resolvedChannelId.orEmpty(),
        artworkUrl = artworkUrlStrict,
        bannerUrl = bannerUrlFinal,
        monthlyListeners = finalMonthly ?: finalSubs,
        subscribers = finalSubs,
        bio = finalBio,
        topSongs = mergedTopSongs,
        albums = innerTubeData?.albums ?: emptyList(),
        singles = innerTubeData?.singles ?: emptyList(),
        similarArtists = innerTubeData?.similarArtists ?: emptyList(),
        bannerSearchUrl = searchArtworkUrl.element
    )
    // This second partial update shows the merged page before waiting on Last.fm.
    if (mergedTopSongs.isNotEmpty()) {
        onArtistPartialUpdate(dataOut)
    }

    // Last.fm only fills fields that are still null or empty, except tags, which are always taken
    // from it. Its listener count fills both monthlyListeners and subscribers.
    val meta = lastFmJob.await()
    val finalArtwork = dataOut.artworkUrl ?: meta?.artworkUrl?.takeIf(ArtworkNormalizer::isRealImage)
    val finalBanner = dataOut.bannerUrl ?: meta?.artworkUrl?.takeIf(ArtworkNormalizer::isRealImage)
    val finalFinalBio = dataOut.bio ?: meta?.bio
    val finalTags = meta?.tags ?: emptyList()
    val finalFinalMonthly = dataOut.monthlyListeners ?: meta?.listeners
    val finalFinalSubs = dataOut.subscribers ?: meta?.listeners
    val finalSimilar = dataOut.similarArtists.ifEmpty { meta?.similarArtists ?: emptyList() }

    dataOut = dataOut.copy(
        artworkUrl = finalArtwork,
        bannerUrl = finalBanner,
        bio = finalFinalBio,
        tags = finalTags,
        monthlyListeners = finalFinalMonthly,
        subscribers = finalFinalSubs,
        similarArtists = finalSimilar
    )

    return dataOut
}

internal class ArtistPageLoader(
    private val browseId: String?,
    private val repository: ArtistRepository,
    private val cleanName: String,
    private val onLoaded: (ArtistPageData) -> Unit,
) {
    suspend fun load(): ArtistPageData {
        // Only ids starting with "UC" are used directly. Any other id triggers an artist search
        // that takes the exact case-insensitive match, or else the first result, and uses its
        // real-image artwork as the initial thumbnail.
        val validBrowse = browseId?.takeIf { it.startsWith("UC") }
        val resolved = if (validBrowse != null) {
            validBrowse to null
        } else {
            val matches: List<YouTubeMusicEntity> =
                runCatching { repository.innerTube.searchArtists(cleanName, 5) }.getOrNull() ?: emptyList()
            val exact = matches.firstOrNull { it.name.equals(cleanName, ignoreCase = true) } ?: matches.firstOrNull()
            exact?.browseId to exact?.artworkUrl?.takeIf { ArtworkNormalizer.isRealImage(it) }
        }
        // coroutineScope gives loadArtistPage a scope whose async jobs must finish before load
        // returns.
        return coroutineScope {
            buildArtistPage(
                onLoaded = onLoaded,
                cleanName = cleanName,
                artistThumbnail = resolved.second,
                resolvedBrowseId = resolved.first,
                repository = repository,
            )
        }
    }
}

/** The page of the resolved artist, with the search thumbnail as the first artwork candidate. */
private suspend fun CoroutineScope.buildArtistPage(
    onLoaded: (ArtistPageData) -> Unit,
    cleanName: String,
    artistThumbnail: String?,
    resolvedBrowseId: String?,
    repository: ArtistRepository,
): ArtistPageData = repository.loadArtistPage(
    scope = this,
    cleanName = cleanName,
    searchArtworkUrl = Ref.ObjectRef<String?>().apply { element = artistThumbnail },
    resolvedChannelId = resolvedBrowseId,
    onArtistPartialUpdate = onLoaded,
)
