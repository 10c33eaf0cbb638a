/*
 * Keeps recent search queries as a JSON string list in private SharedPreferences and exposes them
 * as a StateFlow. The list is read once at construction. Each change writes the new list to
 * preferences first and then publishes it to the flow, so queryState matches what was saved.
 */
package com.garvinor.app.data.search

import android.content.Context
import app.search3.JsonSettingsLambda
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@Singleton
class SearchHistoryRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("lastwave_search_history", Context.MODE_PRIVATE)
    private val json = Json(builderAction = JsonSettingsLambda.Default)

    /**
     * A missing key or an undecodable stored string starts with an empty history instead of
     * failing.
     */
    private val queries = MutableStateFlow(
        prefs.getString("recent_queries", null)
            ?.let { raw -> runCatching { json.decodeFromString(ListSerializer(String.serializer()), raw) }.getOrDefault(emptyList()) }
            ?: emptyList()
    )
    val queryState = queries.asStateFlow()

    fun addQuery(query: String) {
        val cleaned = query.trim()
        if (cleaned.isEmpty()) return
        // Case-insensitive duplicates are removed, the new query goes first, and the list is cut
        // to 25; adding "Rock" to ["rock","jazz"] gives ["Rock","jazz"].
        val updated = queries.value
            .filterNot { it.equals(cleaned, ignoreCase = true) }
            .toMutableList()
            .apply { add(0, cleaned) }
            .take(25)
        saveQueries(updated)
        queries.value = updated
    }

    /** Drops [query] (any case) from the history. */
    fun removeQuery(query: String) {
        val updated = queries.value.filterNot { it.equals(query.trim(), ignoreCase = true) }
        saveQueries(updated)
        queries.value = updated
    }

    /** Empties the history. */
    fun clear() {
        saveQueries(emptyList())
        queries.value = emptyList()
    }

    companion object {
        const val RECENT_QUERIES_KEY = "recent_queries"
    }

    private fun saveQueries(list: List<String>) {
        val encoded = json.encodeToString(ListSerializer(String.serializer()), list)
        prefs.edit().putString(RECENT_QUERIES_KEY, encoded).apply()
    }
}
