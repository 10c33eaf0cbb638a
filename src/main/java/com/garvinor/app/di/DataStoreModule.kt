package com.garvinor.app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The app's one preferences file. The delegate keeps a single DataStore per process, since two
 * active DataStores for the same file are not allowed.
 */
private val Context.preferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "lastwave_prefs")

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * Shared by ThemePreferences, SettingsPreferences, SessionPreferences, YtMusicPreferences,
     * SpotifyPreferences, EqualizerPreferences, DiscordPresencePreferences, ScrobblerPreferences
     * and BackupRepository, so their keys must not collide.
     */
    @Provides
    @Singleton
    fun providePreferencesDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        context.applicationContext.preferencesDataStore
}
