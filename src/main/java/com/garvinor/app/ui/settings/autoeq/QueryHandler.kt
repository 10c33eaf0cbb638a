/*
 * Passes each query string it receives straight to viewModel.setQuery.
 */
package com.garvinor.app.ui.settings.autoeq

internal class QueryHandler(private val viewModel: AutoEqViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        viewModel.setQuery(p0)
    }
}
