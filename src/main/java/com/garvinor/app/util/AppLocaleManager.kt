package com.garvinor.app.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.garvinor.app.data.local.AppLanguage
import com.garvinor.app.data.local.SettingsPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the app's UI language in step with the language setting: an empty tag follows the device,
 * any other tag is applied as the per-app locale.
 */
@Singleton
class AppLocaleManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val settingsPreferences: SettingsPreferences,
    private val applicationScope: CoroutineScope,
) {
    init {
        applicationScope.launch {
            settingsPreferences.settings
                .map { it.appLanguageTag }
                .distinctUntilChanged()
                .collect { tag -> withContext(Dispatchers.Main) { applyTag(tag) } }
        }
    }

    /** The language now in effect: the stored one, or SYSTEM when the app follows the device. */
    fun currentLanguage(): AppLanguage = AppLanguage.fromTag(AppCompatDelegate.getApplicationLocales().toLanguageTags())

    /** Stores the choice; the running collector then applies it. */
    suspend fun setLanguage(language: AppLanguage) {
        settingsPreferences.setAppLanguage(language)
    }

    /** Applies a BCP 47 tag; blank clears the per-app locale. Only changes when it differs. */
    fun applyTag(tag: String) {
        val wanted = if (tag.isBlank()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(tag.trim())
        if (AppCompatDelegate.getApplicationLocales().toLanguageTags() != wanted.toLanguageTags()) {
            AppCompatDelegate.setApplicationLocales(wanted)
        }
    }
}
