/*
 * Requests the top 15 chart tags through callApiWithKey.
 */
package app.recommendation

internal class TopTagsFetch2(
    private val repository: TasteProfileRepository,
) {
    suspend operator fun invoke() = repository.callApiWithKey(
        buildMap {
            put("method", "chart.gettoptags")
            put("limit", "15")
        }
    )
}
