/*
 * Requests the top 50 chart tracks through callApiWithKey.
 */
package app.recommendation

internal class TopTracksFetch(private val repository: TasteProfileRepository) {
    suspend operator fun invoke() = repository.callApiWithKey(mapOf("method" to "chart.gettoptracks", "limit" to "50"))
}
