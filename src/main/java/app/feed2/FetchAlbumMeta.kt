/*
 * Loads album details for the id held in a shared reference on the IO dispatcher. It returns null
 * when the id is missing or loading throws.
 */
package app.feed2

import app.artist.model.AlbumDetails
import app.playlist3.AlbumLoader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchAlbumMeta(
    private val artistName: String,
    private val albumName: String,
    private val albumRef: Ref.ObjectRef<String?>,
    private val repo: TrackRepository,
) {
    suspend operator fun invoke(): AlbumDetails? {
        // The reference is read at call time, so each call sees its current value.
        val id = albumRef.element ?: return null
        return runCatching {
            withContext(Dispatchers.IO) {
                AlbumLoader(
                    albumId = id,
                    artistName = artistName,
                    albumName = albumName,
                    client = repo.client,
                ).invoke()
            }
        }.getOrNull()
    }
}
