package com.garvinor.app.data.local

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * A read failure of the preferences file (IOException) is logged under [tag] and emitted as empty
 * preferences, so every reader falls back to its defaults instead of failing. Any other error is
 * rethrown.
 */
fun Flow<Preferences>.recoverPreferences(tag: String): Flow<Preferences> = catch { error ->
    if (error is IOException) {
        Log.e(tag, "Error reading preferences", error)
        emit(emptyPreferences())
    } else {
        throw error
    }
}
