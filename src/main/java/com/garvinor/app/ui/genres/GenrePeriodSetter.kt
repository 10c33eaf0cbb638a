/*
 * Function object that passes a period string to GenresViewModel.setPeriod unchanged.
 */
package com.garvinor.app.ui.genres

internal class GenrePeriodSetter(
    private val receiver: GenresViewModel
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.setPeriod(p1)
    }
}
