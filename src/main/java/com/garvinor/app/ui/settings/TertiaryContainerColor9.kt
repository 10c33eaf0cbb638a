/*
 * Supplies a composable getter that returns the current theme's tertiaryContainer colour when
 * invoked.
 */
package com.garvinor.app.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val tertiaryContainerColor9: @Composable () -> Color = { MaterialTheme.colorScheme.tertiaryContainer }
