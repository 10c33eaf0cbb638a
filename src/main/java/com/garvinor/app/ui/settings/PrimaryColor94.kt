/*
 * Supplies a composable getter returning the current theme's primary colour on each call.
 */
package com.garvinor.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val primaryColor94: @Composable () -> Color = { MaterialTheme.colorScheme.primary }
