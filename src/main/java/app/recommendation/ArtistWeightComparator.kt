/*
 * Sorts artist names by descending weight, looked up under the trimmed lowercase name, with
 * unknown names counted as 0.0; every sortOrder value gives that same ordering.
 */
package app.recommendation

import tagging.TagState

class ArtistWeightComparator(private val state: TagState, private val sortOrder: Int) : Comparator<String> {
    override fun compare(a: String, b: String): Int = when (sortOrder) {
        // descending weight
        0, 1 -> (state.scores.weights[b.trim().lowercase()] ?: 0.0).compareTo(state.scores.weights[a.trim().lowercase()] ?: 0.0)
        // descending weight
        else -> (state.scores.weights[b.trim().toString().lowercase()] ?: 0.0).compareTo(state.scores.weights[a.trim().toString().lowercase()] ?: 0.0)
    }
}
