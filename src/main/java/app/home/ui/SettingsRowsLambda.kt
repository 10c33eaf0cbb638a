/*
 * Renders one row of a lazy list or settings group and picks its layout from caseIndex: rows for
 * the currently playing tracks, genre track rows, playback settings rows, and scrobbling settings
 * rows. The four constructor values are untyped, and each case casts them to what it needs, so a
 * caseIndex paired with the wrong values throws ClassCastException during composition. Every case
 * first merges the caller's change mask with Composer.changed checks on its two arguments, then
 * returns through skipToGroupEnd when nothing needs redrawing. Rows read live values from State
 * holders, and click callbacks write the chosen track into a shared MutableState.
 */
package app.home.ui

import Q.c0_2
import Q.e0_2
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.genres.GenresUiState
import app.trackstats.PlaybackController
import app.playback2.PlaybackChromeState
import app.prefs.PlaybackSettings
import app.prefs.SpeedSettings
import com.garvinor.app.data.generate.GeneratedTrack
import app.ui.settings.CrossfadeSecondsSlider
import app.ui.settings.ScrobblePercentSlider
import app.ui.settings.ScrobblingSettingsHandler
import app.ui.settings.SettingsActionLambda
import app.ui.settings.SettingsClickRow
import app.ui.settings.SettingsRowPosition
import app.ui.settings.SettingsSwitchRow
import app.ui.settings.SettingsViewModel
import app.ui.tracks.GenreTrackRow
import app.ui.tracks.TrackListRow
import java.util.Locale

/**
 * The meaning of each field depends on caseIndex. For 0, items is a track list, target a track
 * callback, stateHolder a State of PlaybackChromeState and context a MutableState selection. For
 * 1, target is GenresUiState.Success and stateHolder a String. For 2, items is a String, target a
 * SettingsViewModel and stateHolder a State of PlaybackSettings. For any other value, items is a
 * click callback, stateHolder a State of SpeedSettings and context an Android Context.
 */
class SettingsRowsLambda(val items: Any, val target: Any, val stateHolder: Any, val context: Any, val caseIndex: Int) : Function4<Any, Any, Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any, p3: Any, p4: Any) {
        // p3 is the composer and p4 is the caller's change mask, whatever the case.
        val part: ComposerImpl = p3 as ComposerImpl
        val changed1: Int = (p4 as Number).toInt()

        when (this.caseIndex) {
            0 -> {
                val item: LazyItemScope = p1 as LazyItemScope
                val index: Int = (p2 as Number).toInt()
                // Skip recomposition when neither the scope nor the index changed.
                var dirty: Int = changed1
                // A zero slot means the caller left the state unknown, so it is computed here. For
                // example, changed1 = 0 with an unchanged scope gives 2, and with an unchanged
                // index gives 2 or 16 = 18.
                if ((changed1 and 6) == 0) {
                    dirty = changed1 or (if (part.changed(item)) 4 else 2)
                }
                if ((changed1 and 0x30) == 0) {
                    dirty = dirty or (if (part.changed(index)) 32 else 16)
                }
                // Skipping needs the caller's 0x80 bit and both "unchanged" marks. With changed1 =
                // 0x80 and nothing changed, dirty = 0x92 = 146 and the body is skipped. With dirty
                // = 18 the 0x80 bit is missing, so the row is redrawn.
                if ((dirty and 0x93) == 146 && part.skipping) {
                    part.skipToGroupEnd()
                    return Unit
                }
                // index must lie inside items, or this throws IndexOutOfBoundsException before
                // anything is drawn.
                val item0: GeneratedTrack = (this.items as List<*>)[index] as GeneratedTrack
                part.W(383569214)
                // Only the first row gets TOP and every later row gets MIDDLE, so row 0 can be
                // styled differently by TrackListRow.
                val position: PlaybackController = if (index == 0) PlaybackController.TOP else PlaybackController.MIDDLE
                val chromeState = this.stateHolder as State<*>
                // A row is active only while playback runs and the current track's title and
                // artist both match this item, ignoring case. A title match alone with a different
                // artist leaves the row inactive.
                val active: Boolean = (chromeState.value as PlaybackChromeState).isPlaying &&
                    (chromeState.value as PlaybackChromeState).current?.title.equals(item0.name, true) &&
                    (chromeState.value as PlaybackChromeState).current?.artist.equals(item0.artist, true)
                part.W(705128468)
                val onTrackClick = this.target as (GeneratedTrack) -> Unit
                // The cached click lambda is rebuilt when either the callback or the item changes.
                // Otherwise the same instance is reused across recompositions, so TrackListRow
                // sees an equal argument.
                val clickInvalid: Boolean = part.changed(onTrackClick) or part.changed(item0)
                var onClickValue: Any? = part.rememberedValue()
                if (clickInvalid || onClickValue === Composer.Empty) {
                    onClickValue = { onTrackClick(item0) }
                    part.updateRememberedValue(onClickValue)
                }
                val onClick = onClickValue as () -> Unit
                part.r(false)
                part.W(705130702)
                val longInvalid: Boolean = part.changed(item0)
                var onLongValue: Any? = part.rememberedValue()
                // A long press stores the item in the shared selection state, and readers of that
                // state react to it.
                if (longInvalid || onLongValue === Composer.Empty) {
                    val selection = this.context as MutableState<GeneratedTrack?>
                    onLongValue = { selection.value = item0 }
                    part.updateRememberedValue(onLongValue)
                }
                val onLong = onLongValue as () -> Unit
                part.r(false)
                TrackListRow(item0, position, active, onClick, onLong, Modifier, part, 196608, 0)
                part.r(false)
                return Unit
            }

            1 -> {
                val item: LazyItemScope = p1 as LazyItemScope
                val index: Int = (p2 as Number).toInt()
                // Skip recomposition when neither the scope nor the index changed.
                var dirty: Int = changed1
                if ((changed1 and 6) == 0) {
                    dirty = (if (part.changed(item)) 4 else 2) or changed1
                }
                if ((changed1 and 0x30) == 0) {
                    dirty = dirty or (if (part.changed(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && part.skipping) {
                    part.skipToGroupEnd()
                    return Unit
                }
                val item0: GeneratedTrack = (this.items as List<*>)[index] as GeneratedTrack
                part.W(1071970447)
                // The cast accepts only a Success state, so this case must not run while genres
                // are loading or have failed.
                val stats: List<*> = (this.target as GenresUiState.Success).stats
                val t: String = this.stateHolder as String
                // Only the first character is uppercased with the root locale, for example "rock"
                // becomes "Rock" and "hip hop" becomes "Hip hop".
                val formatted: String = t.replaceFirstChar({ ch -> ch.uppercase(Locale.ROOT) })
                part.W(311681342)
                val clickInvalid: Boolean = part.changed(item0)
                var onClickValue: Any? = part.rememberedValue()
                // The lambda depends only on the item, so it is rebuilt when the track at this
                // index changes.
                if (clickInvalid || onClickValue === Composer.Empty) {
                    val selection = this.context as MutableState<GeneratedTrack?>
                    onClickValue = { selection.value = item0 }
                    part.updateRememberedValue(onClickValue)
                }
                val onClick = onClickValue as () -> Unit
                part.r(false)
                GenreTrackRow(item0, stats, formatted, onClick, LazyItemScope.a(item, Modifier), part, 64, 0)
                part.r(false)
                return Unit
            }

            2 -> {
                val index: Int = (p1 as Number).toInt()
                val position: SettingsRowPosition = p2 as SettingsRowPosition
                // Skip recomposition when neither the index nor the position changed.
                var dirty: Int = changed1
                // Settings rows use three-bit slots, 0xe for the index and 0x70 for the position.
                // The fill values are the same as in the list cases.
                if ((changed1 and 0xe) == 0) {
                    dirty = changed1 or (if (!part.changed(index)) 2 else 4)
                }
                if ((changed1 and 0x70) == 0) {
                    dirty = dirty or (if (part.changed(position)) 32 else 16)
                }
                // Mask 0x2db also requires bits 0x01, 0x08, 0x40 and 0x200 clear. With changed1 =
                // 0x80 and both arguments unchanged, dirty = 0x92 gives 146 and the row is
                // skipped.
                if ((dirty and 0x2db) == 146 && part.skipping) {
                    part.skipToGroupEnd()
                    return Unit
                }
                val settingsState = this.stateHolder as State<*>
                val crossfadeEnabled: Boolean = (settingsState.value as PlaybackSettings).crossfadeEnabled
                // Indexes 0 to 3 map to streaming, crossfade, a crossfade slider or lyrics switch,
                // and lyrics. Any other index draws nothing.
                if (index == 0) {
                    part.W(-2061964804)
                    val icon = d4.f_2.r()
                    val containerColor = part.consume(e0_2.a).c
                    val contentColor = part.consume(e0_2.a).d
                    val subtitle: String = "${this.items as String} \u2022 YouTube Music fallback"
                    part.W(-2061950442)
                    // This cached value has no key, so the action is built on the first
                    // composition and the same instance is reused after that, even if context
                    // changes.
                    var onClickValue: Any? = part.rememberedValue()
                    if (onClickValue === Composer.Empty) {
                        onClickValue = SettingsActionLambda(23, this.context as MutableState<*>)
                        part.updateRememberedValue(onClickValue)
                    }
                    val onClick = onClickValue as () -> Unit
                    part.r(false)
                    // The position's change bits move from 0x70 into 0x1c00000 for the callee. For
                    // example, dirty 0x20 shifted 18 becomes 0x800000, which tells
                    // SettingsClickRow that the position changed.
                    SettingsClickRow(icon, containerColor, contentColor, "Qobuz-first Streaming", subtitle, false, onClick, position, part, ((dirty shl 18) and 0x1c00000) or 0x180c00, 32)
                } else if (index == 1) {
                    part.W(-2061944919)
                    val icon = android.support.v4.media.a_2.e0()
                    val containerColor = part.consume(e0_2.a).l
                    val contentColor = part.consume(e0_2.a).m
                    // The subtitle shows the seconds only while crossfade is on. For example, 6
                    // seconds reads "Smooth transition between tracks • 6 sec".
                    val subtitle: String = if ((settingsState.value as PlaybackSettings).crossfadeEnabled)
                        "Smooth transition between tracks \u2022 ${(settingsState.value as PlaybackSettings).crossfadeSeconds} sec"
                    else "Blend the end of a track into the next one"
                    val checked: Boolean = (settingsState.value as PlaybackSettings).crossfadeEnabled
                    SettingsSwitchRow(icon, containerColor, contentColor, "Crossfade", subtitle, checked, (this.target as SettingsViewModel)::setCrossfadeEnabled, position, part, ((dirty shl 18) and 0x1c00000) or 0xc00, 0)
                } else if (index == 2) {
                    part.W(-2061915225)
                    // While crossfade is enabled, slot 2 shows the seconds slider. When it is off,
                    // slot 2 shows the same lyrics switch as slot 3.
                    if ((settingsState.value as PlaybackSettings).crossfadeEnabled) {
                        part.W(505132445)
                        // The position bits move from 0x70 to 0x380 for the slider's mask. For
                        // example, 0x20 shifted 3 becomes 0x100.
                        CrossfadeSecondsSlider((settingsState.value as PlaybackSettings).crossfadeSeconds, (this.target as SettingsViewModel)::setCrossfadeSeconds, position, part, (dirty shl 3) and 0x380, 0)
                        part.r(false)
                    } else {
                        part.W(505487271)
                        val icon = i6.c_2.F()
                        SettingsSwitchRow(
                            icon,
                            part.consume(e0_2.a).h,
                            part.consume(e0_2.a).i,
                            "Download Synced Lyrics",
                            if ((settingsState.value as PlaybackSettings).downloadLyrics) "Save .lrc companion files & embed lyrics in downloads"
                            else "Do not fetch or save lyrics when downloading",
                            (settingsState.value as PlaybackSettings).downloadLyrics,
                            (this.target as SettingsViewModel)::setDownloadLyrics,
                            position,
                            part,
                            ((dirty shl 18) and 0x1c00000) or 0xc00, 0
                        )
                        part.r(false)
                    }
                } else if (index != 3) {
                    // Indexes above 3, or negative ones, draw no row.
                    part.W(507371048)
                } else {
                    part.W(-2061871193)
                    val icon = i6.c_2.F()
                    val containerColor = part.consume(e0_2.a).h
                    val contentColor = part.consume(e0_2.a).i
                    // The subtitle and checked state both follow downloadLyrics, so toggling the
                    // switch changes both on the next recomposition.
                    val subtitle: String = if ((settingsState.value as PlaybackSettings).downloadLyrics)
                        "Save .lrc companion files & embed lyrics in downloads"
                    else "Do not fetch or save lyrics when downloading"
                    val checked: Boolean = (settingsState.value as PlaybackSettings).downloadLyrics
                    SettingsSwitchRow(icon, containerColor, contentColor, "Download Synced Lyrics", subtitle, checked, (this.target as SettingsViewModel)::setDownloadLyrics, position, part, ((dirty shl 18) and 0x1c00000) or 0xc00, 0)
                }
                part.r(false)
                return Unit
            }

            else -> {
                val index: Int = (p1 as Number).toInt()
                val position: SettingsRowPosition = p2 as SettingsRowPosition
                // Skip recomposition when neither the index nor the position changed.
                var dirty: Int = changed1
                if ((changed1 and 0xe) == 0) {
                    dirty = changed1 or (if (part.changed(index)) 4 else 2)
                }
                if ((changed1 and 0x70) == 0) {
                    dirty = dirty or (if (part.changed(position)) 32 else 16)
                }
                if ((dirty and 0x2db) == 146 && part.skipping) {
                    part.skipToGroupEnd()
                    return Unit
                }
                // Every branch in this case reads SpeedSettings through this State, so each read
                // sees the latest value at composition time.
                val targetValue = this.stateHolder as State<*>
                if (index == 0) {
                    part.W(-2061792623)
                    val icon = android.support.v4.media.a_2.e0()
                    val containerColor = part.consume(e0_2.a).c
                    val contentColor = part.consume(e0_2.a).d
                    // While scrobbling is on, the subtitle counts the selected apps. For example,
                    // three selected apps read "Watching 3 app(s)".
                    val subtitle: String = if ((targetValue.value as SpeedSettings).scrobbleEnabled)
                        "Watching ${(targetValue.value as SpeedSettings).selectedApps.size} app(s)"
                    else "Detect and submit plays from other apps"
                    val checked: Boolean = (targetValue.value as SpeedSettings).scrobbleEnabled
                    // This handler is not cached, so a new instance is passed to SettingsSwitchRow
                    // on every composition of this row.
                    val onChange = ScrobblingSettingsHandler(0, this.target as SettingsViewModel, this.context as Context)
                    SettingsSwitchRow(icon, containerColor, contentColor, "Scrobble Music", subtitle, checked, onChange, position, part, ((dirty shl 18) and 0x1c00000) or 0xc00, 0)
                } else if (index == 1) {
                    part.W(-2061763414)
                    val icon = Icons.Filled.Apps
                    val containerColor = part.consume(e0_2.a).h
                    val contentColor = part.consume(e0_2.a).i
                    // The row only calls the items callback. With an empty selectedApps it reads
                    // "None selected yet", and with two apps it reads "2 app(s) selected".
                    SettingsClickRow(
                        icon, containerColor, contentColor, "Choose apps",
                        if ((targetValue.value as SpeedSettings).selectedApps.isEmpty()) "None selected yet"
                        else "${(targetValue.value as SpeedSettings).selectedApps.size} app(s) selected",
                        false,
                        this.items as () -> Unit,
                        position,
                        part,
                        ((dirty shl 18) and 0x1c00000) or 0xc00, 32
                    )
                } else {
                    // Index 3 draws the scrobble percent slider and returns early. Any index other
                    // than 0 to 3 returns without drawing, and index 2 falls through to the
                    // now-playing switch.
                    if (index != 2) {
                        if (index != 3) {
                            part.W(511447176)
                            part.r(false)
                            return Unit
                        }
                        part.W(-2061720392)
                        // The slider shows the stored scrobblePercent, and each change goes
                        // straight to setScrobblePercent on the view model.
                        ScrobblePercentSlider((targetValue.value as SpeedSettings).scrobblePercent, (this.target as SettingsViewModel)::setScrobblePercent, position, part, (dirty shl 3) and 0x380, 0)
                        part.r(false)
                        return Unit
                    }
                    part.W(-2061742318)
                    val icon = Icons.Filled.NotificationsActive
                    val containerColor = part.consume(e0_2.a).l
                    val contentColor = part.consume(e0_2.a).m
                    val checked: Boolean = (targetValue.value as SpeedSettings).submitNowPlaying
                    // This subtitle is fixed, unlike the other switches, and the switch shows and
                    // sets only the submitNowPlaying flag.
                    SettingsSwitchRow(
                        icon, containerColor, contentColor,
                        "Submit Now Playing",
                        "Show what's playing on your profile instantly",
                        checked,
                        (this.target as SettingsViewModel)::setSubmitNowPlaying,
                        position, part, ((dirty shl 18) and 0x1c00000) or 0x6c00, 0
                    )
                }
                part.r(false)
                return Unit
            }
        }
    }
}
