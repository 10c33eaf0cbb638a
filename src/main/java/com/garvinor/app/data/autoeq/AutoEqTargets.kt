package com.garvinor.app.data.autoeq

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Lazily-parsed AutoEQ targets, loaded from
 * **`assets/autoeq_targets.json`**.
 */
@Singleton
class AutoEqTargets @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Unknown keys are ignored so extra fields in the asset do not fail the whole parse.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** Parsed target file, cached after first load. An unreadable asset yields
     *  an empty set rather than crashing. */
    val file: AutoEqTargetFile by lazy {
        // Any failure, missing asset or malformed JSON, is caught here, so the lazy value is
        // always set and never rethrows.
        runCatching {
            context.assets.open(ASSET).bufferedReader().use { reader ->
                json.decodeFromString<AutoEqTargetFile>(reader.readText())
            }
        }.getOrElse { error ->
            Log.w("AutoEqTargets", "Target asset unreadable", error)
            // Both lists are empty, so byId then returns null for every id, including the default.
            AutoEqTargetFile(emptyList(), emptyList())
        }
    }

    /** Looks up a target by [AutoEqTarget.id]; null for an unknown id. */
    fun byId(id: String): AutoEqTarget? = file.targets.find { it.id == id }

    companion object {
        const val ASSET = "autoeq_targets.json"

        /** Id of the default target. */
        const val DEFAULT_TARGET_ID = "default"
    }
}
