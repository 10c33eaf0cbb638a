package com.garvinor.app.data.autoeq

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

// Preferences DataStore delegate exposed as the `Context.autoEqDataStore` extension
internal val Context.autoEqDataStore by preferencesDataStore("autoeq_prefs")
