/*
 * Two composables are here: a settings header card and a standalone icon button that share one
 * button container color. The card puts a gradient-painted column inside a Surface that rounds
 * only its bottom corners. One row holds an optional back button, a title with an optional
 * subtitle, and a trailing slot for icons the caller supplies. Whether onClick is passed decides
 * both whether the back button appears and which title style is used.
 */
package app.trackstats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import effects.LocalSurfaceEffectEnabled
import effects.surfaceEffect

// Only the bottom corners are rounded.
private val defaultIconBounds = RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp)

@Composable
fun settingsCard(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    icon: @Composable RowScope.() -> Unit = {},
) {
    // The colors are read here, in composable scope, because MaterialTheme cannot be read inside
    // the drawBehind lambda, which runs at draw time.
    val primary = MaterialTheme.colorScheme.primary
    val tertiary = MaterialTheme.colorScheme.tertiary
    // Coming from a CompositionLocal, this lets an ancestor provider switch the surface effect for
    // a whole subtree. The effect is given the same shape as the Surface.
    val effectEnabled = LocalSurfaceEffectEnabled.current
    // zIndex(1f) draws this box above siblings in the same parent that keep the default zIndex of
    // 0.
    Box(modifier = modifier.fillMaxWidth().zIndex(1f)) {
        Surface(
            modifier = Modifier.fillMaxWidth().surfaceEffect(defaultIconBounds, effectEnabled),
            shape = defaultIconBounds,
            color = MaterialTheme.colorScheme.surfaceContainerHigh,
            tonalElevation = 2.dp,
        ) {
            // Modifier order matters here. The gradient is drawn behind the full column before any
            // padding, so it also covers the top and side inset areas. The text is pushed inward
            // by the safe-drawing insets, top and sides only, and then by 20.dp on each side.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind { drawRect(Brush.horizontalGradient(listOf(tertiary, primary))) }
                    .windowInsetsPadding(
                        WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
                    )
                    .padding(horizontal = 20.dp)
                    .padding(top = 2.dp, bottom = 10.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back button is shown only when there is a click handler.
                    if (onClick != null) {
                        IconButton(
                            onClick = onClick,
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerLow
                            ),
                        ) {
                            // With a null contentDescription, accessibility services get no label
                            // for this button.
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                        // The gap sits inside the same branch, so no empty space is left when the
                        // button is absent.
                        Spacer(Modifier.width(12.dp))
                    }
                    // Weighted children are measured after the others, so the text gets only the
                    // width left over by the back button and the trailing icons. Long titles then
                    // ellipsize instead of pushing the icons out.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = title,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = if (onClick != null) {
                                // A card with a back button uses the smaller titleLarge; one
                                // without uses headlineMedium.
                                MaterialTheme.typography.titleLarge
                            } else {
                                MaterialTheme.typography.headlineMedium
                            },
                        )
                        // Only a null subtitle removes the second Text; an empty string still adds
                        // one.
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    // Icons in the trailing slot are spaced 4.dp apart. With the default empty
                    // lambda, this row has no children and takes no width.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The lambda runs with this Row's RowScope as its receiver, so callers can
                        // apply align or weight to their icons.
                        icon()
                    }
                }
            }
        }
    }
}

/**
 * This button uses the same container color as the back button in settingsCard, so the two look
 * alike when placed in the card's icon slot.
 */
@Composable
fun iconActionButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow
        ),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
        )
    }
}
