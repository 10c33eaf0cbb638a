/*
 * Draws one addon row of a lazy list. It takes the addon at the given index and looks up that
 * addon's health by id in a shared map. It then shows a rounded card whose body
 * ModulesScreenCardContent renders. The health map is read through State during composition, so a
 * change to it recomposes the row. The busy flag and the three MutableState holders are handed to
 * the card unread, so its actions can change dialog state that other code also reads.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.addon.AddonHealth
import com.garvinor.app.data.local.HttpAddonConfig

/**
 * The addon list and the State holders come from the caller; this class only reads items and the
 * health map.
 */
internal class AddonItemContent(
    private val items: List<HttpAddonConfig>,
    private val addonHealthMap: State<Map<String, AddonHealth>>,
    private val viewModel: ModulesViewModel,
    private val busy: State<Boolean>,
    private val editingAddonId: MutableState<String?>,
    private val addonInputText: MutableState<String>,
    private val showAddonDialog: MutableState<Boolean>,
) {
    /**
     * Called with the list's item scope and an index; the scope is unused here, and an index
     * outside items makes the lookup throw IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val addon = this.items[index]
        // Null when no health entry exists yet for this addon id, and the card content then gets
        // null.
        val health: AddonHealth? = this.addonHealthMap.value[addon.id]
        // The container colour is the theme's surfaceVariant with alpha set to 0.6, whatever alpha
        // the theme colour had.
        Card(
            colors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                        .copy(alpha = 0.6f),
                ),
            shape = RoundedCornerShape(20.dp),
            modifier = Modifier.fillMaxWidth(),
            content = {
                with(ModulesScreenCardContent(
                    health,
                    addon,
                    this@AddonItemContent.viewModel,
                    this@AddonItemContent.busy,
                    this@AddonItemContent.editingAddonId,
                    this@AddonItemContent.addonInputText,
                    this@AddonItemContent.showAddonDialog,
                )) { Content() }
            },
        )
    }
}
