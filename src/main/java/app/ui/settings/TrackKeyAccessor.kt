/*
 * Casts the input to an exclusion entity and returns its trackKey; any other input throws.
 */
package app.ui.settings

import com.garvinor.app.data.local.db.RecommendationExclusionEntity

object TrackKeyAccessor {
    fun get(e: Any?): String = (e as RecommendationExclusionEntity).trackKey
}
