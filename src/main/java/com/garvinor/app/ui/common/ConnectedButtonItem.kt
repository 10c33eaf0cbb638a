package com.garvinor.app.ui.common

import androidx.compose.ui.graphics.vector.ImageVector

/** Generic model for one button of the group. */
data class ConnectedButtonItem(
    val label: String,
    val icon:  ImageVector? = null,
)
