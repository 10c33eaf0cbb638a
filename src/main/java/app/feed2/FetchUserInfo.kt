/*
 * Returns the raw user.getinfo response text built from params alone, or an empty string on a
 * missing body or exception.
 */
package app.feed2

class FetchUserInfo(
    private val client: HomeRepository,
    private val params: Map<String, String>,
) {
    suspend operator fun invoke(): String {
        return try {
            client.lastFmApi.call(
                params + ("method" to "user.getinfo")
            ).body()?.string().orEmpty()
        } catch (e: Exception) { "" }
    }
}
