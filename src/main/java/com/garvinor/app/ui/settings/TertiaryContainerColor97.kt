/*
 * Gives composable code the current theme's tertiaryContainer colour, looked up at call time, not
 * stored.
 */
package com.garvinor.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val tertiaryContainerColor97: @Composable () -> Color = { MaterialTheme.colorScheme.tertiaryContainer }
