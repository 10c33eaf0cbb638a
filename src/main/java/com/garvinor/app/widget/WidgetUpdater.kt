package com.garvinor.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.compose.ui.graphics.toArgb
import com.garvinor.app.R
import dagger.hilt.android.EntryPointAccessors

/**
 * Draws [NowPlayingWidget]: the track last published, by this app's player or by another app's
 * media session, in the app theme's colours. Tapping it opens the app that plays.
 */
object WidgetUpdater {
    private class Shown(
        val title: String,
        val subtitle: String,
        val source: String,
        val sourcePackage: String,
        val artwork: Bitmap?,
        val playing: Boolean,
    )

    @Volatile
    private var shown: Shown? = null

    /** [sourceLabel] names the source; without it, the label of [sourcePackage]'s app does. */
    fun publish(
        context: Context,
        title: String,
        artist: String,
        album: String?,
        albumArtist: String? = null,
        sourceLabel: String? = null,
        sourcePackage: String,
        artwork: Bitmap?,
        nowPlaying: Boolean,
    ) {
        val app = context.applicationContext
        val byline = artist.ifBlank { albumArtist.orEmpty() }
        val source = sourceLabel ?: runCatching {
            app.packageManager.getApplicationLabel(app.packageManager.getApplicationInfo(sourcePackage, 0)).toString()
        }.getOrDefault(sourcePackage)
        shown = Shown(title, listOf(byline, album.orEmpty()).filter { it.isNotBlank() }.joinToString(" — "), source, sourcePackage, artwork, nowPlaying)
        update(app)
    }

    /** Nothing plays any more. */
    fun clear(context: Context) {
        shown = null
        update(context.applicationContext)
    }

    /** Draws the widget again in the current theme. */
    fun refreshTheme(context: Context) = update(context.applicationContext)

    fun update(
        context: Context,
        ids: IntArray = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, NowPlayingWidget::class.java)),
    ) {
        if (ids.isEmpty()) return
        AppWidgetManager.getInstance(context).updateAppWidget(ids, views(context))
    }

    private fun views(context: Context): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_now_playing)
        val colors = EntryPointAccessors.fromApplication(context, NowPlayingWidget.WidgetEntryPoint::class.java)
            .themeRepository().uiState.value.colorScheme
        views.setInt(R.id.widget_root, "setBackgroundColor", colors.surface.toArgb())
        views.setTextColor(R.id.widget_title, colors.onSurface.toArgb())
        views.setTextColor(R.id.widget_subtitle, colors.onSurfaceVariant.toArgb())
        views.setTextColor(R.id.widget_status, colors.primary.toArgb())
        val track = shown
        if (track == null) {
            views.setTextViewText(R.id.widget_title, context.getString(R.string.widget_nothing_playing))
            views.setTextViewText(R.id.widget_subtitle, "")
            views.setTextViewText(R.id.widget_status, "")
            views.setImageViewResource(R.id.widget_artwork, R.drawable.ic_lastwave_logo_mono)
        } else {
            views.setTextViewText(R.id.widget_title, track.title)
            views.setTextViewText(R.id.widget_subtitle, track.subtitle)
            val status = context.getString(if (track.playing) R.string.widget_now_playing else R.string.widget_paused)
            views.setTextViewText(R.id.widget_status, context.getString(R.string.widget_status, status, track.source))
            if (track.artwork != null) {
                views.setImageViewBitmap(R.id.widget_artwork, track.artwork)
            } else {
                views.setImageViewResource(R.id.widget_artwork, R.drawable.ic_lastwave_logo_mono)
            }
        }
        val launch = context.packageManager.getLaunchIntentForPackage(track?.sourcePackage ?: context.packageName)
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launch != null) {
            views.setOnClickPendingIntent(
                R.id.widget_root,
                PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            )
        }
        return views
    }
}
