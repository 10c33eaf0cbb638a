/*
 * Captures one row index, so that invoking it selects that row in the mini-tray state through
 * selectMiniTrayRow.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.MutableState

internal class MiniTrayRowAction(
    private val rowIndex: Int,
    private val miniTrayRowIndex: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() = selectMiniTrayRow(miniTrayRowIndex, rowIndex)
}
