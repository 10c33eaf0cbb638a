/*
 * Emits one Boolean per preferences snapshot: the stored sync toggle if present, otherwise whether
 * a non-blank cookie string exists.
 */
package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SyncEnabledFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val explicitToggle = value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.SYNC_ENABLED_KEY.name }?.value as? Boolean
        // Only blankness is checked, so cookies stored as "{}" with no toggle still give true.
        val hasCookies = value.asMap().entries.firstOrNull { it.key.name == YtMusicPreferences.COOKIES_KEY.name }?.value as? String
        // Without an explicit toggle, sync is on whenever cookies are stored.
        collector.emit(
            explicitToggle
                ?: !hasCookies.isNullOrBlank(),
        )
    }
}
