/*
 * Renders the settings card for one HTTP addon. A header row shows a cloud icon, the addon's name,
 * a shortened URL and an enable switch. Below it, a status row shows check, configure and remove
 * buttons. The icon tint, status text and status colour come from the optional health result, and
 * when no health is known the status falls back to the addon's enabled flag. Each button action is
 * delegated to a handler object built from the view model, the addon or the caller's shared dialog
 * state, and is kept with remember.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.addon.AddonHealth
import com.garvinor.app.data.local.HttpAddonConfig

/**
 * Holds the addon, its health (null when none is known), the view model and state holders owned by
 * the caller; the three MutableState values are only handed on to the edit handler, never written
 * here.
 */
internal class ModulesScreenCardContent(
    private val health: AddonHealth?,
    private val addon: HttpAddonConfig,
    private val viewModel: ModulesViewModel,
    private val busy: State<Boolean>,
    private val editingAddonId: MutableState<String?>,
    private val addonInputText: MutableState<String>,
    private val showAddonDialog: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Only Unreachable tints the icon with the error colour; a Rejected addon still
                // gets the primary tint here, unlike the status text below.
                Icon(
                    imageVector = Icons.Filled.Cloud,
                    contentDescription = null,
                    tint = if (health is AddonHealth.Unreachable) MaterialTheme.colorScheme.error
                           else MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(28.dp)
                )
                Spacer(modifier = Modifier.width(14.dp))
                // The weight makes this text column take all remaining width, which pushes the
                // switch to the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    // A blank or whitespace-only name falls back to the generic label.
                    Text(
                        text = addon.name.ifBlank { "HTTP Addon" },
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // Long URLs are shortened to their head and tail
                    val shortUrl = if (addon.url.length > 36) "${addon.url.take(24)}...${addon.url.takeLast(8)}" else addon.url
                    // For a 40-character URL, the shown text is the first 24 characters, "...",
                    // then the last 8, giving 35 characters; URLs of 36 characters or fewer are
                    // shown whole.
                    Text(
                        text = shortUrl,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // Keyed on both view model and addon, so a new handler is built whenever either
                // changes and the switch never acts on an older addon value.
                val onCheckedChange = remember(viewModel, addon) {
                    AddonEnabledChangeHandler(viewModel, addon)
                }
                Switch(
                    checked = addon.enabled,
                    onCheckedChange = onCheckedChange
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // An Ok result with no info reads "Connected"; with no health at all the text reflects
            // only the enabled flag.
            val status = when (health) {
                is AddonHealth.Ok -> health.info ?: "Connected"
                is AddonHealth.Unreachable -> "Unreachable: ${health.reason}"
                is AddonHealth.Rejected -> "Rejected: ${health.reason}"
                null -> if (addon.enabled) "Enabled" else "Disabled"
            }
            // Both failure kinds share the error colour, and unknown health uses the muted variant
            // colour.
            val statusColor = when (health) {
                is AddonHealth.Ok -> MaterialTheme.colorScheme.primary
                is AddonHealth.Unreachable, is AddonHealth.Rejected -> MaterialTheme.colorScheme.error
                null -> MaterialTheme.colorScheme.onSurfaceVariant
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = status,
                    style = MaterialTheme.typography.labelMedium,
                    color = statusColor,
                    modifier = Modifier.weight(1f)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val onClick = remember(viewModel, addon) {
                        AddonTestClickHandler(viewModel, addon)
                    }
                    // The check button is disabled while busy is true, which blocks a second check
                    // from starting.
                    IconButton(
                        onClick = onClick,
                        enabled = !busy.value
                    ) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Check")
                    }
                    // Keyed only on the addon, so the state holders captured when this handler is
                    // built stay in use until the addon changes.
                    val onClick2 = remember(addon) {
                        AddonEditClickHandler(addon, editingAddonId, addonInputText, showAddonDialog)
                    }
                    IconButton(
                        onClick = onClick2
                    ) {
                        Icon(Icons.Filled.Edit, contentDescription = "Configure")
                    }
                    // Rebuilt when the view model or addon changes, so removal always targets the
                    // addon this card shows.
                    val onClick3 = remember(viewModel, addon) {
                        AddonRemoveClickHandler(viewModel, addon)
                    }
                    IconButton(
                        onClick = onClick3
                    ) {
                        Icon(Icons.Filled.Delete, contentDescription = "Remove")
                    }
                }
            }
        }
    }
}
