/*
 * Gives composable code the current theme's primaryContainer colour, looked up at call time, not
 * stored.
 */
package com.garvinor.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val primaryContainerColor99: @Composable () -> Color = { MaterialTheme.colorScheme.primaryContainer }
