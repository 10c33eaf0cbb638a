/*
 * Requests the top 30 chart artists through callApiWithKey.
 */
package app.recommendation

internal class TopArtistsFetch2(
    private val repository: TasteProfileRepository,
) {
    suspend operator fun invoke() = repository.callApiWithKey(
        buildMap {
            put("method", "chart.gettopartists")
            put("limit", "30")
        }
    )
}
