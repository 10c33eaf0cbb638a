/*
 * Issues one user.gettopartists request for the overall period through callApiWithKey and returns
 * its result as is.
 */
package app.recommendation

private class TopArtistsFetch(private val engine: TasteProfileRepository, private val user: String) {
    /** user's 30 overall top artists */
    suspend fun invoke() = engine.callApiWithKey(mapOf("method" to "user.gettopartists", "user" to user, "period" to "overall", "limit" to "30"))
}
