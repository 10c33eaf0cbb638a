/*
 * Bundles a target object, a case number and a context value so one deferred call can later run
 * any of 29 actions. On invoke, position picks a branch, which casts action and ctx to the types
 * it expects. The branches make view-model updates, playback changes, sheet and drag-state moves,
 * serializer descriptor builds or a Custom Tab launch. A position paired with the wrong types
 * throws ClassCastException. Positions 10, 11, 12, 17, 18, 24 and 27 return a computed value; the
 * rest yield Unit.
 */
package app.search2

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.collection.ScatterSet
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.IntSize
import com.garvinor.app.data.model.ArtistSummaryItem
import app.channels.ValueChannel
import app.datastore.StoreDelegate
import app.focus.FocusTarget
import app.input.EventHandlerNode
import app.input.NodeEvent
import app.layout.ItemSpacing
import app.links.WebLink
import com.garvinor.app.data.download.DownloadProgress
import app.modifier.LocalReaderNode
import app.modifier.MeasureNode
import app.node.currentValueOf
import app.node.requireLayoutNode
import app.platform.PlatformLocals
import app.playback2.PlaybackController
import app.playback2.TrackMapper
import app.playlist3.PlaylistResult
import app.prefs.EqPresetLookup
import app.prefs.PlaybackSettings
import app.runtime.ObservationTracker
import app.scroll.ScrollAction
import app.search3.ImportSource
import app.serialization.DescriptorActions
import app.serialization.SealedDescriptorActions
import app.storage.DataStoreFiles
import app.ui.artist.GenreExplorerViewModel
import app.ui.settings.DownloadsViewModel
import app.ui.settings.GenerateViewModel
import app.ui.settings.InstalledAppEntry
import app.ui.settings.LibraryViewModel
import app.ui.settings.ScrobblerViewModel
import app.ui.settings.TrackSelectAction
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import com.garvinor.app.playback.PlayableTrack
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * position is fixed at construction, so a given instance runs the same branch on every invoke.
 */
class DeferredAction(val action: Any?, private val position: Int, val ctx: Any?) : () -> Any {

	constructor(function: Function1<*, *>, position: Int, ctx: Any?) : this(function as Any?, position, ctx)

	override fun invoke(): Any {
		when (position) {
			0 -> (action as (ImportSource) -> Any?).invoke(ctx as ImportSource)
			1 -> {
				// Passes the inverse of the current switch value, so each call flips the lyrics
				// setting.
				val enabled = !((ctx as State<Boolean>).value)
				(action as DownloadsViewModel).toggleDownloadLyrics(enabled)
			}
			2 -> {
				val key = (ctx as DownloadProgress).key
				(action as DownloadsViewModel).cancelDownload(key)
			}
			3 -> {
				val trackKey = (ctx as RecommendationExclusionEntity).trackKey
				(action as GenerateViewModel).removeExclusion(trackKey)
			}
			4 -> {
				val packageName = (ctx as InstalledAppEntry).packageName
				(action as ScrobblerViewModel).updateSelectedApp(packageName)
			}
			5 -> {
				(ctx as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
				(action as (String) -> Any?).invoke(EqPresetLookup.defaultPreset)
			}
			6 -> {
				// toInt truncates toward zero, so a slider value of 3.9 is passed as 3.
				val value = (ctx as MutableState<Float>).value.toInt()
				(action as (Int) -> Any?).invoke(value)
			}
			7 -> {
				// Only sizes are compared: with 3 tracks and 3 ids selected the set is cleared,
				// and with 1 selected it becomes all 3 videoIds.
				val selected = ctx as MutableState<Set<Any?>>
				val playlist = action as PlaylistResult
				// toggles between selecting every track and selecting none
				selected.value = if (selected.value.size == playlist.tracks.size) {
					emptySet()
				} else {
					playlist.tracks.map { it.videoId }.toSet()
				}
			}
			8 -> {
				val viewModel = action as LibraryViewModel
				val query = ctx as String
				// The query is stored before it is submitted, so the view model holds the same
				// text the search runs on.
				viewModel.setQuery(query)
				viewModel.submitQuery(query)
			}
			9 -> {
				val viewModel = ctx as LibraryViewModel
				val onSelect = action as Function1<*, *>
				viewModel.update(TrackSelectAction(viewModel, 3, onSelect))
			}
			10 -> {
				val magnifierSize = (ctx as State<IntSize>).value
				val manager = action as TextFieldSelectionManager
				val dragPosition = manager.currentDragPosition
				// center stays Offset.Unspecified, and is returned as such, when there is no drag,
				// text, handle or layout, or when the drag is too far from the line.
				var center = Offset.Unspecified
				if (dragPosition != null) {
					val text = manager.state?.textDelegate?.text
					if (text != null && text.text.length != 0) {
						val handle = manager.draggingHandle
						if (handle != null) {
							val rawTextOffset = when (handle) {
								// Cursor and SelectionStart both read selection.start; only
								// SelectionEnd reads selection.end.
								Handle.Cursor, Handle.SelectionStart -> manager.value.selection.start
								Handle.SelectionEnd -> manager.value.selection.end
							}
							val layoutResult = manager.state?.layoutResult
							val transformedText = manager.state?.textDelegate?.text
							if (layoutResult != null && transformedText != null) {
								// The raw offset is mapped into the transformed text and clamped
								// to its length, so getLineForOffset gets an offset inside the
								// text.
								val textOffset = manager.offsetMapping.originalToTransformed(rawTextOffset)
									.coerceIn(0, transformedText.text.length)
								val dragX = layoutResult.translateDecorationToInnerCoordinates(dragPosition).x
								val layout = layoutResult.value
								val line = layout.getLineForOffset(textOffset)
								val lineLeft = layout.getLineLeft(line)
								val lineRight = layout.getLineRight(line)
								// min and max order the bounds so coerceIn gets a valid range
								// whichever edge is larger; with left 10, right 200 and dragX 250,
								// centerX becomes 200.
								val centerX = dragX.coerceIn(min(lineLeft, lineRight), max(lineLeft, lineRight))
								// the magnifier stays on the line unless the drag moved more than half its width away
								if (magnifierSize == IntSize.Zero || !(abs(dragX - centerX) > magnifierSize.width / 2)) {
									val paragraph = layout.multiParagraph
									val lineTop = paragraph.getLineTop(line)
									// The y coordinate is the midpoint of the line's top and
									// bottom.
									center = Offset(centerX, (paragraph.getLineBottom(line) - lineTop) / 2 + lineTop)
								}
							}
						}
					}
				}
				return center
			}
			11 -> {
				val sheetState = action as SheetState
				// partialExpand is launched only when the draggable state accepts
				// PartiallyExpanded, yet the branch returns true either way.
				if (sheetState.anchoredDraggableState.confirmValueChange(SheetValue.PartiallyExpanded)) {
					(ctx as CoroutineScope).launch { sheetState.partialExpand() }
				}
				return true
			}
			12 -> {
				val applicationContext = action as Context
				return DataStoreFiles.preferencesFile(applicationContext, (ctx as StoreDelegate).name)
			}
			13 -> {
				val state = action as AnchoredDraggableState<Any?>
				val dragScope = state.anchoredDragScope
				// positionOf yields NaN when ctx has no anchor; the drag is then skipped, but
				// currentValue is still set to ctx.
				val targetOffset = state.anchors.positionOf(ctx)
				if (!targetOffset.isNaN()) {
					dragScope.dragTo(targetOffset, 0.0f)
					state.dragTarget = null
				}
				state.currentValue = ctx
			}
			14 -> {
				val tracker = ctx as ObservationTracker
				(action as ScatterSet<Any?>).forEach { tracker.remove(it) }
			}
			15 -> {
				val onScroll = action as Function1<*, *>
				(ctx as CoroutineScope).launch(block = ScrollAction(onScroll, null) as suspend CoroutineScope.() -> Unit)
			}
			16 -> (action as EventHandlerNode).onEvent.invoke(ctx as NodeEvent)
			17 -> {
				val serializer = action as EnumSerializer<*>
				val descriptor = serializer.overriddenDescriptor
				// An overridden descriptor wins; otherwise one is built using ctx as the serial
				// name.
				return descriptor ?: serializer.createUnmarkedDescriptor(ctx as String)
			}
			18 -> {
				val serializer = ctx as ObjectSerializer<*>
				return buildSerialDescriptor(
					action as String,
					StructureKind.OBJECT,
					*emptyArray<SerialDescriptor>(),
					builder = DescriptorActions(22, serializer),
				)
			}
			19 -> {
				val properties = (ctx as FocusTarget).fetchProperties()
				(action as Ref.ObjectRef<Any?>).element = properties
			}
			20 -> (action as ValueChannel).trySend(ctx)
			21 -> {
				val fadeEnabled = (action as PlaybackSettings).fadeEnabled
				val controller = ctx as PlaybackController
				if (fadeEnabled) {
					val duration = controller.player.duration
					// A non-positive player duration, as when it is unknown, falls back to the
					// duration kept in the controller's state.
					val totalDuration = if (duration > 0L) duration else controller.state.value.durationMs
					// Position is clamped at 0 so fadeVolume never receives a negative time.
					val position = controller.player.currentPosition.coerceAtLeast(0L)
					val player = controller.player
					player.volume = PlaybackController.fadeVolume(controller, position, totalDuration)
				} else {
					// With fading off, any pending fade is dropped and the volume is restored to
					// full; a volume of 0.99 or more is left as is.
					controller.pendingFade = null
					if (controller.player.volume < 0.99f) {
						controller.player.volume = 1.0f
					}
				}
			}
			22 -> {
				val controller = action as PlaybackController
				// The keys of every queued item form a set, so each track in ctx is checked
				// against the queue with one lookup.
				val queuedKeys = (0 until controller.player.mediaItemCount).map { index ->
					val mediaItem = controller.player.getMediaItemAt(index)
					TrackMapper.trackKey(TrackMapper.toPlayableTrack(mediaItem))
				}.toSet()
				val missing = (ctx as List<PlayableTrack>).filter { !queuedKeys.contains(TrackMapper.trackKey(it)) }
				if (!missing.isEmpty()) {
					val mediaItems = missing.map { TrackMapper.toMediaItem(it, null) }
					// Media3 adds items at the end when the index exceeds the playlist size, so
					// Int.MAX_VALUE appends; nothing is added if every track is already queued.
					controller.player.addMediaItems(Int.MAX_VALUE, mediaItems)
				}
			}
			23 -> {
				val value = currentValueOf(ctx as LocalReaderNode, PlatformLocals.local)
				(action as Ref.ObjectRef<Any?>).element = value
			}
			24 -> {
				val node = ctx as MeasureNode
				requireLayoutNode(node).density
				// The node is refreshed before count is read, so the spacing uses the current
				// count: size 8 times count 3 gives dpValue of 24.
				node.refresh()
				val count = node.count()
				return dpValue((action as ItemSpacing).size * count)
			}
			25 -> (action as GenreExplorerViewModel).explorer.addGenre(ctx as String)
			26 -> {
				val item = ctx as ArtistSummaryItem
				(action as (String, Any?) -> Any?).invoke(item.name, item.browseId)
			}
			27 -> {
				val serializer = ctx as SealedClassSerializer<*>
				return buildSerialDescriptor(
					action as String,
					PolymorphicKind.SEALED,
					*emptyArray<SerialDescriptor>(),
					builder = SealedDescriptorActions(serializer, 1),
				)
			}
			else -> {
				// Any position not matched above opens the WebLink's url in a Custom Tab, started
				// from the action Context with the tab's start animation.
				val tabsIntent = CustomTabsIntent.Builder().build()
				val uri = Uri.parse((ctx as WebLink).url)
				val intent = tabsIntent.intent
				intent.data = uri
				(action as Context).startActivity(intent, tabsIntent.startAnimationBundle)
			}
		}
		// Branches that don't return early reach this line and yield Unit.
		return Unit
	}
}
