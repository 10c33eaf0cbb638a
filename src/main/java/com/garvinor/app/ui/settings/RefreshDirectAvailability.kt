/*
 * Suspending forwarder to refreshInternalDirectAvailability, so it can only be called from a
 * coroutine or another suspend function.
 */
package com.garvinor.app.ui.settings

internal suspend fun refreshDirectAvailability(viewModel: SettingsViewModel) {
    viewModel.refreshInternalDirectAvailability()
}
