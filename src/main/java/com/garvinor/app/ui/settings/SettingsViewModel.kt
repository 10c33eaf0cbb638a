package com.garvinor.app.ui.settings

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch

private const val SETTINGS_TAG = "SettingsViewModel"

/**
 * Keeps upstream collection alive for five seconds after the last subscriber, so brief UI
 * recreation does not restart it.
 */
private val SettingsSharing = SharingStarted.WhileSubscribed(5_000)

private fun <T> Flow<T>.withSettingsFallback(source: String, fallback: T): Flow<T> =
    catch { error ->
        Log.e(SETTINGS_TAG, "$source unavailable; using safe defaults", error)
        // After the error the flow completes with this one fallback value; later upstream values
        // are not received.
        emit(fallback)
    }
