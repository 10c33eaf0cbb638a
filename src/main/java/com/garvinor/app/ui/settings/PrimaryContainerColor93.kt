/*
 * Returns the active theme's primaryContainer colour, read afresh each time it is called during
 * composition.
 */
package com.garvinor.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val primaryContainerColor93: @Composable () -> Color = { MaterialTheme.colorScheme.primaryContainer }
