/*
 * A no-argument callback that passes the captured result's entry to onResultClick.
 */
package com.garvinor.app.ui.settings

internal class ResultClickAction(
    private val onResultClick: (SettingsEntry) -> Unit,
    private val result: MatchResult,
) : () -> Unit {
    override fun invoke() {
        onResultClick(result.entry)
    }
}
