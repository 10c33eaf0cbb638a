/*
 * Builds HomeStats by starting four fetches in parallel on the IO dispatcher and decoding each raw
 * response with client.json. It then reads the counts and an avatar URL from the decoded results.
 * Fetch and decode failures collapse to an empty string or null, so missing data becomes 0 or a
 * null avatar rather than an error. load builds only a Result.success.
 */
package app.feed2

import com.garvinor.app.data.model.TopAlbumsEnvelope
import com.garvinor.app.data.model.TopArtistsEnvelope
import com.garvinor.app.data.model.TopTracksEnvelope
import com.garvinor.app.data.model.UserInfoEnvelope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoadHomeStats(
    private val client: HomeRepository,
    private val params: Map<String, String>,
) {
    /**
     * coroutineScope waits for all four async children, and a failure in one cancels the others.
     */
    suspend fun load(): Result<HomeStats> = coroutineScope {
        val userInfoRaw = async(Dispatchers.IO) { FetchUserInfo(client, params).invoke() }
        val topTrackRaw = async(Dispatchers.IO) { FetchTopTrackName(client, params).invoke() }
        val topArtistRaw = async(Dispatchers.IO) { FetchTopArtistName(client, params).invoke() }
        val topAlbumRaw = async(Dispatchers.IO) { FetchTopAlbumName(client, params).invoke() }

        // Awaiting in this order does not serialize the requests, because all four were started
        // above.
        val userInfo = userInfoRaw.await()
        val topTracks = topTrackRaw.await()
        val topArtists = topArtistRaw.await()
        val topAlbums = topAlbumRaw.await()

        // An empty string from a failed fetch fails to decode and yields null here.
        val user = userInfo.let { raw -> runCatching { client.json.decodeFromString(UserInfoEnvelope.serializer(), raw) }.getOrNull() }
        val topTrack = topTracks.let { runCatching { client.json.decodeFromString(TopTracksEnvelope.serializer(), it) }.getOrNull() }
        val topArtist = topArtists.let { runCatching { client.json.decodeFromString(TopArtistsEnvelope.serializer(), it) }.getOrNull() }
        val topAlbum = topAlbums.let { runCatching { client.json.decodeFromString(TopAlbumsEnvelope.serializer(), it) }.getOrNull() }

        // A playcount or total that is absent or not a whole number, such as "1,234", becomes 0.
        val scrobbles = user?.user?.playcount?.toLongOrNull() ?: 0L
        val tracks = topTrack?.toptracks?.attr?.total?.toLongOrNull() ?: 0L
        val artists = topArtist?.topartists?.attr?.total?.toLongOrNull() ?: 0L
        val albums = topAlbum?.topalbums?.attr?.total?.toLongOrNull() ?: 0L

        // Prefer the large image, then the medium one, else the first; a blank URL counts as none
        val avatarUrl = user?.user?.image?.let { images ->
            images.firstOrNull { it.size == "large" }?.url
                ?: images.firstOrNull { it.size == "medium" }.let { medium ->
                    if (medium != null) medium.url else images.firstOrNull()?.url
                }
        }?.takeIf { it.isNotBlank() }

        Result.success(
            HomeStats(
                scrobbles = scrobbles,
                trackCount = tracks,
                artistCount = artists,
                albumCount = albums,
                avatarUrl = avatarUrl,
            )
        )
    }
}
