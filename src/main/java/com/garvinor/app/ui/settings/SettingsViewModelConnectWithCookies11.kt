/*
 * Suspends until ytAuthManager has a loaded connection, then returns it.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.ytmusic.YtConnection

internal suspend fun SettingsViewModel.awaitLoadedYtConnection(): YtConnection {
    return ytAuthManager.awaitLoadedConnection()
}
