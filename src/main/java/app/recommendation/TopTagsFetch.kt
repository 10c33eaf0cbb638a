/*
 * Issues a single user.gettoptags request through callApiWithKey and passes its result straight
 * back.
 */
package app.recommendation

internal class TopTagsFetch(private val engine: TasteProfileRepository, private val user: String) {
    /** user's 15 top tags */
    suspend fun invoke() = engine.callApiWithKey(mapOf("method" to "user.gettoptags", "user" to user, "limit" to "15"))
}
