/*
 * Returns the raw user.gettopartists text for one overall result; the fixed method, limit and
 * period pairs replace any same keys in params.
 */
package app.feed2

class FetchTopArtistName(
    private val client: HomeRepository,
    private val params: Map<String, String>,
) {
    suspend operator fun invoke(): String {
        return try {
            client.lastFmApi.call(
                params + ("method" to "user.gettopartists") +
                    ("limit" to "1") + ("period" to "overall")
            ).body()?.string().orEmpty()
        } catch (e: Exception) { "" }
    }
}
