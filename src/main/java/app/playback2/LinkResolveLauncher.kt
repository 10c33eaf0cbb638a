/*
 * Trims an incoming link on the IO dispatcher and passes it to the first matching resolver method:
 * video id, then watch URL, then search; errors are logged rather than thrown.
 */
package app.playback2

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolve an incoming link for direct playback on the IO dispatcher.
 */
internal suspend fun launchLinkResolve(link: String, resolver: LinkResolver) {
    with(resolver) {
        withContext(Dispatchers.IO) {
            val target = link.trim()

            Log.d("LinkPlaybackResolver", "Resolving incoming target for direct playback: $target")
            try {
                // Branch order decides overlaps, so text matching both checks takes the direct-id
                // path; blank input matches nothing and does nothing.
                when {
                    isDirectVideoId(target) ->
                        resolveDirectVideoLink(target)
                    isYoutubeWatchUrl(target) ->
                        resolveYoutubeWatchLink(target)
                    target.isNotBlank() ->
                        resolveDirectSearch(target)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of being logged as a failure below.
                throw e
            } catch (t: Exception) {
                Log.e(
                    "LinkPlaybackResolver",
                    "Failed to resolve link for playback: $target",
                    t
                )
            }
        }
    }
}
