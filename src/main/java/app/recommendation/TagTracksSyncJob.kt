/*
 * Picks up to four unused tags related to the feed's seen tags, fetches their top tracks in
 * parallel and adds the non-empty results with weight 1.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.math.ceil

    private class TagTracksSyncJob(
        private val feed: RecommendationState,
        private val api: RecommendationSource,
    ) {

        suspend fun invoke(scope: CoroutineScope) {

            // Up to four related tags that have not been used yet.
            val batch = feed.seenTags.mapNotNull { x -> relatedTags[x] }
                .distinct()
                .filterNot { feed.seenTags.contains(it) }
                .take(4)

            // These tags are marked as seen before fetching, so later runs skip them even when a
            // fetch comes back empty.
            feed.seenTags.addAll(batch)
            // This is 30% of targetSize rounded up, with a minimum of 1; for example, targetSize
            // 10 gives 3.
            val perTag = ceil(feed.targetSize * 0.3).toInt().coerceAtLeast(1)

            val bp = batch.map { tagName ->
                scope.async {
                    TagTopTracksFetch2(api, tagName, perTag).invoke()
                }
            }


            bp.awaitAll().forEach { (tt, dr) ->
                if (dr.isNotEmpty()) feed.addCandidates(dr, 1, "tag:$tt", false)
            }
        }

    }
