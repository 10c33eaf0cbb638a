/*
 * Click callback that copies one addon's id and url into shared dialog state, then sets the flag
 * that shows the addon dialog.
 */
package com.garvinor.app.ui.settings

import androidx.compose.runtime.MutableState

import com.garvinor.app.data.local.HttpAddonConfig

internal class AddonEditClickHandler(
    private val addon: HttpAddonConfig,
    private val editingAddonId: MutableState<String?>,
    private val addonInputText: MutableState<String>,
    private val showAddonDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editingAddonId.value = addon.id
        addonInputText.value = addon.url
        showAddonDialog.value = true
    }
}
