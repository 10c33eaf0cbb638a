/*
 * Shows a tag as padded text in the theme's labelMedium style and onSurface color.
 */
package com.garvinor.app.ui.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 首字母大写后再渲染标签文本。
 */
@Composable
fun PodiumTagLabel(tag: String) {
    // Only the first character changes, so "indie rock" becomes "Indie rock". uppercase() returns
    // a String, so a letter like "ß" becomes "SS".
    val displayTag = tag.replaceFirstChar { it.uppercase() }
    Text(
        text = displayTag,
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        style = MaterialTheme.typography.labelMedium,
        color = MaterialTheme.colorScheme.onSurface
    )
}
