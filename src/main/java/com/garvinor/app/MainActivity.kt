package com.garvinor.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator
import com.garvinor.app.playback.LinkPlaybackResolver
import com.garvinor.app.ui.navigation.AppRouteNavigator
import com.garvinor.app.util.AppLocaleManager
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The one activity. A `lastwave://auth-callback?token=…` intent goes to the Last.fm callback
 * coordinator (the login screen completes the sign-in from it); a shared or opened YouTube link, a
 * video id or a text goes to [LinkPlaybackResolver], which plays it. The UI is the theme root of
 * [ComposableSingletons.MainActivityKt].
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var lastFmAuthCallback: LastFmAuthCallbackCoordinator
    @Inject lateinit var linkPlaybackResolver: Lazy<LinkPlaybackResolver>
    @Inject lateinit var appRouteNavigator: Lazy<AppRouteNavigator>
    @Inject lateinit var settingsPreferences: SettingsPreferences
    @Inject lateinit var appLocaleManager: AppLocaleManager
    @Inject lateinit var trackDownloadManager: Lazy<TrackDownloadManager>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A recreated activity (rotation, language change) must not replay the link it started with.
        if (savedInstanceState == null) handleIncomingIntent(intent)
        setContent(content = ComposableSingletons.MainActivityKt.lambda3)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIncomingIntent(intent)
    }

    private fun handleIncomingIntent(intent: Intent?) {
        if (intent == null || lastFmAuthCallback.handleIntent(intent)) return
        val link = when (intent.action) {
            Intent.ACTION_SEND -> intent.getStringExtra(Intent.EXTRA_TEXT)
            Intent.ACTION_VIEW -> intent.dataString
            else -> null
        }
        if (link.isNullOrBlank()) return
        lifecycleScope.launch { linkPlaybackResolver.get().resolveAndPlay(link) }
    }
}
