/*
 * Supplies a composable getter that returns the current theme's primaryContainer colour when
 * invoked.
 */
package com.garvinor.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val primaryContainerColor89: @Composable () -> Color = { MaterialTheme.colorScheme.primaryContainer }
