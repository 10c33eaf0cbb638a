package app.importer

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private fun LikedSongsManager.startLikedSongs(): Job = scope.launch {
    try {
        loadLikedSongs()
        syncLikedSongs()
        // Runs until the scope is cancelled, so the error handlers also cover collection.
        spotifyLikeStore.flow.collect { liked ->
            likedKeys = liked.mapTo(mutableSetOf()) { it.normalizedKey() }
        }
    } catch (cancel: CancellationException) {
        // Rethrown so cancelling the scope stops the job instead of disabling the feature.
        throw cancel
    } catch (error: Exception) {
        enabled = false
        Log.e("LikedSongsManager", "Liked Songs startup disabled", error)
    } catch (error: LinkageError) {
        // Linkage errors are not Exceptions, so they need their own catch.
        enabled = false
        Log.e("LikedSongsManager", "Liked Songs unsupported on this ROM", error)
    }
}
