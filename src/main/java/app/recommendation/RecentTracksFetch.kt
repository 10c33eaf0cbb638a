/*
 * Wraps one user.getrecenttracks request through callApiWithKey and returns that call's result
 * unchanged.
 */
package app.recommendation

private class RecentTracksFetch(private val engine: TasteProfileRepository, private val user: String) {
    /** user's 50 most recently played tracks */
    suspend fun invoke() = engine.callApiWithKey(mapOf("method" to "user.getrecenttracks", "user" to user, "limit" to "50"))
}
