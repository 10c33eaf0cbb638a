package com.garvinor.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** Fully rounded ends, for snackbars, chips and floating pills. */
val expressivePillShape: Shape = RoundedCornerShape(percent = 50)
