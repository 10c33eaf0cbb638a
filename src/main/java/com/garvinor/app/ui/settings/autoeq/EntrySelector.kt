/*
 * When invoked, asks viewModel to select the captured entry and passes onDismiss along with it.
 * Both values are fixed when the object is built.
 */
package com.garvinor.app.ui.settings.autoeq

import com.garvinor.app.data.autoeq.AutoEqEntry

internal class EntrySelector(
    private val viewModel: AutoEqViewModel,
    private val entry: AutoEqEntry,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.select(entry, onDismiss)
    }
}
