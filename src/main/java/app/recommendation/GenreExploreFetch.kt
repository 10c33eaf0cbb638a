/*
 * Builds up to thirty tracks for a genre tag by merging a random page of the tag's top tracks with
 * tracks by artists similar to the listener's known artists. Loading the profile, the tag lookup
 * and each similar-artist call fail on their own, so whatever was gathered is still returned.
 * Similar-artist lookups and per-artist track fetches run in parallel on Dispatchers.IO within the
 * caller's scope. The merged tracks are deduplicated and scored against the taste profile, grouped
 * by score with each group shuffled, then enriched and cut to thirty.
 */
package app.recommendation

import android.util.Log
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.json.jsonObject

/**
 * Personalized genre discovery: the tag's top tracks plus tracks of artists similar to the
 * listener's artists, ranked by the taste profile.
 */
class GenreExploreFetch(
    private val repository: GenresRepository,
    private val tag: String,
    private val knownTags: Set<String>,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<GeneratedTrack> {
        // A failed load leaves the profile null. Every profile-based bonus is then zero, and only
        // the known-tag match can raise a score.
        val profile =
            try {
                repository.tasteProfile.loadProfile(false)
            } catch (e: Exception) {
                null
            }
        val tracks = mutableListOf<GeneratedTrack>()

        try {
            // The page is picked from 1 to 6 inclusive, so repeated calls draw different slices of
            // the tag's chart.
            val page = Random.nextInt(1..6)
            val json =
                repository.generator.callApi(
                    mapOf("method" to "tag.gettoptracks", "tag" to tag, "limit" to "50", "page" to page.toString()),
                )
            tracks.addAll(
                app.TrackMapper.parseTracks(json["tracks"]?.jsonObject?.get("track")),
            )
        } catch (e: Exception) {
            Log.d("GenresRepository", "explorePersonalizedGenre tag.gettoptracks miss", e)
        }

        // Seeds come from the artists of the profile's top tracks plus its artist names. Blanks
        // are dropped, and names differing only in case or outer spaces count once, keeping the
        // first. Five are then picked at random.
        val expansionArtists =
            (
                profile?.topTracks.orEmpty().map { it.artist } +
                    profile?.artistNames.orEmpty()
            ).filter { it.isNotBlank() }.distinctBy { it.trim().lowercase() }.shuffled().take(5)

        // Each seed yields at most two similar artists, so there are at most ten here. A failed
        // seed yields an empty list.
        val expandedArtists =
            expansionArtists.map { artist ->
                scope.async(Dispatchers.IO) {
                    try {
                        val json =
                            repository.generator.callApi(
                                mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "10"),
                            )
                        app.TrackMapper
                            .parseArtistNames(
                                json["similarartists"]?.jsonObject?.get("artist"),
                            ).shuffled()
                            .take(2)
                    } catch (e: Exception) {
                        Log.d("GenresRepository", "explorePersonalizedGenre artist.getsimilar miss", e)
                        emptyList()
                    }
                }
            }.awaitAll().flatten()

        // Different seeds can return the same similar artist, so names are compared
        // case-insensitively and capped at ten before fetching tracks.
        val expandedUnique =
            expandedArtists.distinctBy { it.trim().lowercase() }.take(10)
        val artistExpansion =
            expandedUnique.map { artist -> scope.async(Dispatchers.IO) { repository.fetchPersonalizedArtistTracks(artist) } }
                .awaitAll()
                .flatten()
        tracks.addAll(artistExpansion)

        val unique = GenerateRepository.dedupe(tracks)
        val favoriteArtists = profile?.favoriteArtists.orEmpty()
        val followedArtists = profile?.followedArtists.orEmpty()
        val topTrackKeys = profile?.topTracks.orEmpty().map { it.lookupKey() }.toSet()
        val knownTypeTags = knownTags.map { it.trim().lowercase() }.toSet()

        val scored =
            unique.map { track ->
                val artistKey = track.artist.trim().lowercase()
                // The artist weight is scaled by 18 and truncated, so 0.5 gives 9 and 0.05 gives
                // 0. Adding the favourite (+4) and top-track (+8) bonuses would make that 9 + 4 +
                // 8 = 21.
                var score = ((profile?.weights?.get(artistKey) ?: 0.0) * 18.0).toInt()
                if (favoriteArtists.contains(artistKey)) score += 4
                if (followedArtists.contains(artistKey)) score += 3
                if (topTrackKeys.isNotEmpty() && track.lookupKey() in topTrackKeys) score += 8
                // An artist name equal to one of the known tags, normalised the same way, earns a
                // bonus.
                if (artistKey in knownTypeTags) score += 4
                // The score stays paired with the track so it can drive the grouping below.
                track to score
            }

        // Bucket by score and shuffle the tracks within each bucket.
        return scored
            .sortedWith(app.genres.SortComparator(28))
            .groupBy { it.second }
            .entries
            .sortedWith(app.genres.SortComparator(29))
            .flatMap { it.value.shuffled() }
            .map { it.first }
            .let { repository.generator.enrich(it) }
            .take(30)
    }
}
