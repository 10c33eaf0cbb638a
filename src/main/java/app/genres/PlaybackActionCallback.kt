/*
 * Runs one of fifteen click or completion actions, chosen by caseIndex, over four untyped slots:
 * owner, track, state and text. The primary constructor takes the index directly. Four secondary
 * constructors fix it at 6, 9, 10 or 13 and move their arguments into the slots that branch reads.
 * invoke casts the slots back for the chosen branch; case 3 returns true and every other branch
 * returns Unit.
 */
package app.genres

import H.a0_2
import Q.L0_2
import Q.M0_2
import Q.N0_2
import Q.O0_2
import Q.S1_2
import Q.T1_2
import Q.e1_2
import U.Z_2
import a2.H_2
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import callbacks.CompletionCallback
import com.garvinor.app.playback.PlayableTrack
import editing.TrackEditor
import j7.G_2
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import m7.T_2
import mixdetail.MixDetailViewModel
import mixes.Mix
import player.PlayerViewModel
import saved.SavedTrackRepository
import trackmenu.AlbumMenuViewModel
import trackmenu.ArtistMenuViewModel
import trackmenu.FavoriteMenuViewModel
import trackmenu.TrackMenuViewModel
import trackmenu.TrackTarget
import tracks.Track
import u.I_2
import u.e0_2

// Click and completion callbacks; caseIndex selects the action run on invoke.
class PlaybackActionCallback(
    @JvmField val owner: Any?,
    @JvmField val track: Any?,
    @JvmField val state: Any?,
    @JvmField val text: Any?,
    @JvmField val caseIndex: Int
) : Lambda<Any>(0), () -> Any {

    constructor(onClick: (() -> Unit)?, player: PlayerViewModel?, track: PlayableTrack?, source: String?) :
        this(onClick, track, player, source, 10)

    constructor(actionType: String?, activity: Activity?, intent: Intent?, options: Bundle?) :
        this(activity, intent, options, actionType, 6)

    /**
     * Case 9 calls update with text, track and state, that is value, title and subtitle, so this
     * reordering hands the editor the caller's own order.
     */
    constructor(editor: TrackEditor?, value: String?, title: String?, subtitle: String?) :
        this(editor, title, subtitle, value, 9)

    constructor(viewModel: AlbumMenuViewModel?, track: PlayableTrack?, source: String?, onDone: (() -> Unit)?) :
        this(viewModel, track, onDone, source, 13)

    override fun invoke(): Any = when (caseIndex) {
        // Each Track becomes a PlayableTrack built from its title, artist, album and artworkUrl.
        // If the clicked track is not in the list, indexOf gives -1 and playback starts at 0.
        0 -> {
            val tracks = owner as List<Track>
            val playableTracks = tracks.map { PlayableTrack(it.title, it.artist, it.album, it.artworkUrl) }
            val index = tracks.indexOf(track as Track)
            (state as PlayerViewModel).playQueue(playableTracks, if (index < 0) 0 else index, text as String?)
            Unit
        }
        // Every track of the mix is saved to the view model's repository in list order. An empty
        // mix saves nothing, and d4.f_2.i still runs afterwards.
        1 -> {
            (owner as v0.a_2 as v0.b_2).a(0)
            val mixTracks = (state as Mix).tracks
            val viewModel = track as MixDetailViewModel
            for (item in mixTracks) {
                SavedTrackRepository.save(viewModel.repository, item.title, item.artist, item.album, item.artworkUrl)
            }
            d4.f_2.i(text as Z_2?, false)
            Unit
        }
        2 -> {
            val mixId = (owner as Mix).id
            (state as Z_2).setValue(mixId)
            (text as Z_2).setValue(null)
            (track as d.g_2).G(arrayOf("image/*"))
            Unit
        }
        // This is the only branch that returns true. h(Unit) is sent only when U0.q_2.a is false
        // for both 7 and 8 and i() returns a non-null channel.
        3 -> {
            if (!(owner as a0_2).b()) {
                (track as l0.n_2).a(l0.h_2.x)
            }
            val options = state as U0.o_2
            if (!U0.q_2.a(options.d, 7) && !U0.q_2.a(options.d, 8)) {
                val channel = (text as J.f_2).i()
                if (channel != null) {
                    (channel as T_2).h(Unit)
                }
            }
            true
        }
        // If the sheet is not Expanded, or PartiallyExpanded is not a key of c.d().a, one O0_2
        // task is started with CompletionCallback(text, 3) attached. Otherwise M0_2 and N0_2 are
        // started separately, and text is never called. For example, a sheet at PartiallyExpanded
        // takes the first path.
        4 -> {
            val sheetState = owner as S1_2
            val currentValue = sheetState.c.g.getValue() as T1_2
            val scope = track as G_2

            if (currentValue != T1_2.Expanded || !sheetState.c.d().a.containsKey(T1_2.PartiallyExpanded)) {
                j7.i_2.c(
                    scope,
                    null,
                    null,
                    O0_2(sheetState, null),
                    3
                ).w(CompletionCallback(text as (() -> Unit)?, 3))
            } else {
                j7.i_2.c(
                    scope,
                    null,
                    null,
                    M0_2(state as u.d_2?, null),
                    3
                )
                j7.i_2.c(
                    scope,
                    null,
                    null,
                    N0_2(sheetState, null),
                    3
                )
            }
            Unit
        }
        5 -> {
            (owner as L0_2).f(track as (() -> Unit)?, state as e1_2?, text as a1.k_2?)
            Unit
        }
        6 -> {
            // kind comes from u.j.e(H_2.F(text)). Kind 0 starts an activity with state as options;
            // 1 and 4 send a broadcast; 2 starts a service; 3 takes a separate path on SDK 26 and
            // above. Any other value does nothing.
            val kind = u.j.e(H_2.F(text as String?))
            val intent = track as Intent?
            val activity = owner as Activity
            when (kind) {
                0 -> {
                    activity.startActivity(intent, state as Bundle?)
                }

                1 -> {
                    activity.sendBroadcast(intent)
                }

                2 -> {
                    activity.startService(intent)
                }

                3 -> {
                    if (Build.VERSION.SDK_INT >= 26) {
                        b2.c_2.a.a(activity, intent)
                    } else {
                        activity.startService(intent)
                    }
                }

                4 -> {
                    activity.sendBroadcast(intent)
                }
            }
            Unit
        }
        7 -> {
            (owner as e1.p_2).h(track as (() -> Unit)?, state as e1.o_2?, text as a1.k_2?)
            Unit
        }
        // The update runs only when owner or state differs from the stored i or u under !=, so a
        // repeated call with equal values changes nothing. Otherwise it stores both values,
        // rebuilds x and resets the three flags.
        8 -> {
            val animation = track as I_2
            if (owner != animation.i || state != animation.u) {
                animation.i = owner
                animation.u = state
                animation.x = e0_2(text as u.H_2?, animation.v, owner, state, null)
                animation.B.b.setValue(true)
                animation.y = false
                animation.z = true
            }
            Unit
        }
        9 -> {
            (owner as TrackEditor).update(text as String?, track as String?, state as String?)
            Unit
        }
        // Invoking a () -> Unit yields Unit, never null, so the elvis branch runs only when
        // onClick itself is null.
        10 -> {
            val onClick = owner as (() -> Unit)?
            onClick?.invoke() ?: run {
                (state as PlayerViewModel).playTrack(track as PlayableTrack?, text as String?)
            }
            Unit
        }
        // The fallback works the same way as in case 10, and text is invoked afterwards whichever
        // search ran.
        11 -> {
            val target = track as TrackTarget
            val onSearch = owner as Function2<String, String, Unit>?
            onSearch?.invoke(target.title, target.artist) ?: run {
                (state as TrackMenuViewModel).searcher.search(target.title, target.artist)
            }
            (text as () -> Unit).invoke()
            Unit
        }
        12 -> {
            // A null value throws NullPointerException here. When onSubmit is null, a blank value
            // such as "  " is not stored; owner is invoked on both paths.
            val value = ((track as Z_2).getValue() as String?)!!
            val onSubmit = state as Function1<String, Unit>?
            onSubmit?.invoke(value) ?: run {
                val history = (text as ArtistMenuViewModel).history
                if (!value.isBlank()) {
                    history.store.add(value)
                }
            }
            (owner as () -> Unit).invoke()
            Unit
        }
        13 -> {
            // A track with no album throws NullPointerException before openAlbum or the state
            // callback runs.
            val album = (track as PlayableTrack).album!!
            AlbumMenuViewModel.openAlbum(owner as AlbumMenuViewModel?, album, text as String?)
            (state as () -> Unit).invoke()
            Unit
        }
        else -> {
            // Index 14 and any other unmatched index reach this branch. Title and artist come from
            // the TrackTarget, while album and artwork come from the PlayableTrack.
            val target = track as TrackTarget
            val playable = state as PlayableTrack
            val viewModel = owner as FavoriteMenuViewModel
            SavedTrackRepository.save(
                viewModel.repository,
                target.title,
                target.artist,
                playable.album,
                playable.artworkUrl
            )
            (text as () -> Unit).invoke()
            Unit
        }
    }
}
