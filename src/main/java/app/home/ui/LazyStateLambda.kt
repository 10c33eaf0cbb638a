/*
 * Bundles ten one-argument lambda bodies behind one class: each constructor stores a kind code and
 * four captured values, and invoke casts its argument and those captures to the types the chosen
 * branch expects. Branches 0, 4 and 5 add rows to a lazy list scope, 1 navigates, 2 and 3 install
 * a callback or input session and return a disposable, 6 draws four brushes, 7 launches a lazy
 * coroutine and returns its request, and 8, 9 and the fallback react to animation steps or frames.
 * Several captures are Ref holders or mutable states that invoke writes, so their values persist
 * across calls.
 */
package app.home.ui

import android.os.Bundle
import app.animation.Animatable
import app.animation.AnimationScope
import app.animation.AnimationSnapshot
import app.animation.AnimationSpecs
import app.animation.AnimationState
import app.animation.InfiniteAnimation
import app.defaults.Default
import app.drawing.DrawScope
import app.graphics.FillBrush
import app.home.EffectsPanelContent
import app.input.InputController
import app.interop.CallbackNode
import app.interop.DisposeHandle
import app.interop.EventSource
import app.interop.InteropState
import app.layout.NodeHandle
import app.navigation.BackStackEntry
import app.navigation.Destination
import app.navigation.NavController
import app.network.LastFmClient
import app.panel.PanelController
import app.playlist3.EditPlaylistCoroutine
import app.playlist3.SharedStreamRequest
import app.playlist3.StarredPlaylistsScreenKt
import app.runtime.MutableState
import app.runtime.StateHolder
import app.scroll.ScrollConsumer
import app.search2.ListKeyMapper
import app.search2.SearchUiState
import app.search2.SearchViewModel
import app.search2.SuggestionItemContent
import app.textfield.EmptyDisposable
import app.textfield.TextFieldState
import app.textinput.EditorValue
import app.textinput.ImeSettings
import app.textinput.InputService
import app.textinput.InputSession
import app.ui.actions.LazyListScope
import app.ui.compose.ComposableLambda
import app.ui.library.LibraryFetchLambda
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Several one-argument lambdas share this class; [kind] selects the body and
// first..fourth hold the captured values.
class LazyStateLambda : Lambda<Any?>, (Any?) -> Any? {
    /**
     * Set once at construction: 0, 4 and 9 come from the typed constructors and any other value
     * from the generic one. Any value outside 0..9 falls to the else branch, which treats the
     * argument as a scroll animation step.
     */
    @JvmField val kind: Int
    /**
     * Each constructor puts its captures in different slots, so a typed constructor must stay in
     * step with the casts in its matching invoke branch, or the call fails with a cast error.
     */
    @JvmField val first: Any?
    @JvmField val third: Any?
    @JvmField val second: Any?
    @JvmField val fourth: Any?

    constructor(playTimeState: MutableState<*>, transition: InfiniteAnimation, durationScale: Ref.FloatRef, scope: CoroutineScope) : super(1) {
        // Kind 9 keeps the play-time state in fourth, the transition in first, the scale holder in
        // second and the scope in third, which is where the frame branch reads them.
        this.kind = 9
        this.fourth = playTimeState
        this.first = transition
        this.second = durationScale
        this.third = scope
    }

    /**
     * Kind 0 puts the click callback in third and the row state in second, matching the list
     * branch.
     */
    constructor(uiState: StateHolder<*>, onClick: Function1<*, *>, rowState: StateHolder<*>, selection: MutableState<*>) : super(1) {
        this.kind = 0
        this.first = uiState
        this.third = onClick
        this.second = rowState
        this.fourth = selection
    }

    /**
     * Used for every kind without a typed constructor; the arguments map straight to first..fourth
     * in order, unlike the typed constructors.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : super(1) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Kind 4 stores the results list in second and the search state in first.
     */
    constructor(results: List<*>, searchState: MutableState<*>, inputController: InputController, viewModel: SearchViewModel) : super(1) {
        this.kind = 4
        this.second = results
        this.first = searchState
        this.third = inputController
        this.fourth = viewModel
    }

    /**
     * Most kinds return Unit, but kinds 2 and 3 return a disposable and kind 7 returns the
     * launched request, so the return type stays Any.
     */
    override fun invoke(obj: Any?): Any {
        when (this.kind) {
            0 -> {
                val lazyListScope = obj as LazyListScope
                val uiState = this.first as StateHolder<*>
                // The items list is read once and reused for the count, the keys, the content
                // types and the row content, so all four see the same list.
                val apps = (uiState.value as UiState).items
                val size = apps.size
                val keys = ItemKeyLambda(0, apps)
                val contentTypes = ItemKeyLambda(1, apps)
                val selection = this.fourth as MutableState<*>
                val onClick = this.third as (Any?) -> Any?
                val rowState = this.second as StateHolder<*>
                val rowContent = SettingsRowsLambda(apps, onClick, rowState, selection, 0)
                // Rows are added before the optional loading footer, so the footer always follows
                // the last item.
                lazyListScope.items(size, keys, contentTypes, ComposableLambda(-1091073711, true, rowContent))
                // The state value is read again here rather than reused; when isLoadingMore is
                // true, a single item keyed "loading_more" is appended.
                if ((uiState.value as UiState).isLoadingMore) {
                    lazyListScope.item("loading_more", "loading", TrackState.loadingItem)
                }
                return Unit
            }

            1 -> {
                val backStackEntry = obj as BackStackEntry
                (this.first as Ref.BooleanRef).element = true
                val extras = Default.instance
                val destination = this.third as Destination
                val args = this.fourth as Bundle?
                (this.second as NavController).navigate(destination, args, backStackEntry, extras)
                return Unit
            }

            2 -> {
                val source = this.fourth as EventSource
                val state = this.second as InteropState
                val node = this.third as NodeHandle
                val callback = LastFmClient(state, node, source, 2)
                val holder = this.first as CallbackNode
                // The new callback replaces whatever the holder had, and the same holder is passed
                // into the returned handle.
                holder.callback = callback
                return DisposeHandle(1, holder)
            }

            3 -> {
                val fieldState = this.first as TextFieldState
                // Without focus, no input session is started and only the empty disposable below
                // is returned.
                if (fieldState.hasFocus()) {
                    val sessionRef = Ref.ObjectRef<InputSession>()
                    val processor = fieldState.processor
                    val onValueChange = fieldState.onValueChange
                    // sessionRef is still empty while startInput runs and is filled only after the
                    // session exists, so the handler can reach the session only for commands that
                    // arrive after that.
                    val editCommandHandler = LibraryFetchLambda(processor, onValueChange, sessionRef, 9)
                    val inputService = this.second as InputService
                    val platformInput = inputService.platformInput
                    platformInput.startInput(this.third as EditorValue, this.fourth as ImeSettings, editCommandHandler, fieldState.onImeAction)
                    val session = InputSession(inputService, platformInput)
                    // The session is recorded on the service, then in sessionRef, then on the
                    // field state.
                    inputService.currentSession.set(session)
                    sessionRef.element = session
                    fieldState.inputSession = session
                }
                // Returned whether or not a session was started.
                return EmptyDisposable()
            }

            4 -> {
                val lazyListScope = obj as LazyListScope
                val results = this.second as List<String>
                val hasResults = !results.isEmpty()
                val viewModel = this.fourth as SearchViewModel
                val inputController = this.third as InputController
                val searchState = this.first as StateHolder<*>
                // Results form their own first block, built with mapper codes 0 and 1 and content
                // code 0.
                if (hasResults) {
                    val size = results.size
                    val keys = ListKeyMapper(0, results)
                    val contentTypes = ListKeyMapper(1, results)
                    val content = SuggestionItemContent(results, searchState, inputController, viewModel, 0)
                    lazyListScope.items(size, keys, contentTypes, ComposableLambda(-632812321, true, content))
                }
                val suggestions = (searchState.value as SearchUiState).suggestions
                val arrayList = ArrayList<Any?>()
                // Suggestions already in results are skipped, so a string shows in only one block.
                // For example, results [a, b] and suggestions [b, c] leave a second block of just
                // [c]. Each check scans the whole results list.
                for (str in suggestions) {
                    if (!results.contains(str as String)) {
                        arrayList.add(str)
                    }
                }
                val size = arrayList.size
                val keys = ListKeyMapper(2, arrayList)
                val contentTypes = ListKeyMapper(3, arrayList)
                val content = SuggestionItemContent(arrayList, searchState, inputController, viewModel, 1)
                // The second block is added even when it is empty or when results is empty, and
                // its content is built with code 1 instead of 0.
                lazyListScope.items(size, keys, contentTypes, ComposableLambda(-632812321, true, content))
                return Unit
            }

            5 -> {
                val lazyListScope = obj as LazyListScope
                // A new flag starting at true is created on every call and shared by all rows
                // built in this pass.
                val firstItemFlag = Ref.BooleanRef()
                firstItemFlag.element = true
                // first is used twice: once for its current list and once as the state itself, and
                // both are passed to the row content.
                val items = (this.first as StateHolder<*>).value as List<*>
                val size = items.size
                val keys = ListKeyMapper(14, items)
                val contentTypes = ListKeyMapper(15, items)
                val secondState = this.second as StateHolder<*>
                val thirdState = this.third as StateHolder<*>
                val itemsState = this.first as StateHolder<*>
                val controller = this.fourth as PanelController
                val content = EffectsPanelContent(items, firstItemFlag, secondState, thirdState, itemsState, controller, 2)
                lazyListScope.items(size, keys, contentTypes, ComposableLambda(-1091073711, true, content))
                return Unit
            }

            6 -> {
                val drawScope = obj as DrawScope
                // The four brushes are drawn in slot order first, second, third, fourth.
                drawScope.drawRect(this.first as FillBrush)
                drawScope.drawRect(this.second as FillBrush)
                drawScope.drawRect(this.third as FillBrush)
                drawScope.drawRect(this.fourth as FillBrush)
                return Unit
            }

            7 -> {
                // requestRef exists before the job so the completion handler can capture it. The
                // job starts LAZY, so its body does not run until something starts or joins it.
                val requestRef = Ref.ObjectRef<SharedStreamRequest>()
                val repository = this.first as StarredPlaylistsScreenKt
                val scope = repository.scope
                val start = CoroutineStart.LAZY
                val second = this.second as String
                val third = this.third as String
                // second and third go to the coroutine body, while fourth is kept for the
                // completion handler.
                val job = scope.launch(start = start, block = EditPlaylistCoroutine(null, second, third, repository))
                requestRef.element = SharedStreamRequest(job)
                val fourth = this.fourth as String
                // The handler is registered on a job that has not started, so it also fires if the
                // job is cancelled before it ever starts.
                job.invokeOnCompletion(LibraryFetchLambda(repository, fourth, requestRef, 29))
                // requestRef was set just above, so the exception branch is not reached here.
                return requestRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property request has not been initialized")
            }

            8 -> {
                val animationScope = obj as AnimationScope
                val animatable = this.first as Animatable
                // The animatable's state is first synced from the scope, and only then is the
                // value checked against its bounds.
                AnimationSpecs.updateState(animationScope, animatable.internalState)
                val valueState = animationScope.valueState
                val clamped = Animatable.clampToBounds(animatable, valueState.value)
                // withinBounds is true when clamping left the value unchanged. For example, bounds
                // 0..100 and a value of 120 clamp to 100, which makes it false.
                val withinBounds = clamped == valueState.value
                val block = this.third as ((Any?) -> Any?)?
                if (!withinBounds) {
                    // On overshoot, the clamped value is written to both the animatable and the
                    // snapshot before the block runs, so the block sees the bounded value. The
                    // animation is then cancelled and the fourth flag is set to true.
                    animatable.internalState.valueState.value = clamped
                    (this.second as AnimationSnapshot).valueState.value = clamped
                    if (block != null) {
                        block.invoke(animatable)
                    }
                    animationScope.cancelAnimation()
                    (this.fourth as Ref.BooleanRef).element = true
                } else if (block != null) {
                    // Within bounds the block still runs, but the animation is left going.
                    block.invoke(animatable)
                }
                return Unit
            }

            9 -> {
                // Frame callback that advances every running infinite animation.
                val frameTimeNanos = (obj as Number).toLong()
                // fourth holds a state whose value may be null; when it is null, the frame time
                // itself is used as the play time.
                val playTimeState = (this.fourth as MutableState<*>).value as StateHolder<*>?
                val playTime = if (playTimeState != null) (playTimeState.value as Number).toLong() else frameTimeNanos
                val transition = this.first as InfiniteAnimation
                val startTime = transition.startTimeNanos
                val animations = transition.animations
                val scope = this.third as CoroutineScope
                var index = 0
                val durationScale = this.second as Ref.FloatRef
                // Timing restarts on the first frame, while the start time is still
                // Long.MIN_VALUE, or when the scale read from the coroutine context differs from
                // the stored one. In either case every animation is flagged to reset its offset.
                if (startTime == Long.MIN_VALUE || durationScale.element != AnimationSpecs.durationScale(scope.coroutineContext)) {
                    transition.startTimeNanos = frameTimeNanos
                    val size = animations.size
                    // The do-while loops run their body before testing, hence the size check in
                    // front of each one.
                    if (size > 0) {
                        val content = animations.content
                        var i2 = 0
                        do {
                            (content[i2] as AnimationState).startOnNextFrame = true
                        } while (++i2 < size)
                    }
                    // The new scale is stored only after the restart, so the next frame compares
                    // against it.
                    durationScale.element = AnimationSpecs.durationScale(scope.coroutineContext)
                }
                val scale = durationScale.element
                if (scale == 0.0f) {
                    // Animations are disabled: jump straight to the target values.
                    val size = animations.size
                    if (size > 0) {
                        val content = animations.content
                        do {
                            val animationState = content[index] as AnimationState
                            val target = animationState.animation.targetValue
                            animationState.valueState.value = target
                            animationState.startOnNextFrame = true
                        } while (++index < size)
                    }
                } else {
                    // Elapsed time is divided by the scale. For example, 2,000,000,000 ns since
                    // the start at scale 2.0 gives a play time of 1,000,000,000 ns.
                    val playTimeNanos = ((playTime - transition.startTimeNanos) / scale).toLong()
                    val size = animations.size
                    var allFinished = true
                    if (size > 0) {
                        val content = animations.content
                        var i3 = 0
                        do {
                            val animationState = content[i3] as AnimationState
                            if (!animationState.isFinished) {
                                animationState.transition.refreshChildNeeded.value = false
                                // An animation flagged to start takes the current play time as its
                                // offset, so its elapsed time begins at zero on this frame.
                                if (animationState.startOnNextFrame) {
                                    animationState.startOnNextFrame = false
                                    animationState.playTimeOffset = playTimeNanos
                                }
                                val elapsed = playTimeNanos - animationState.playTimeOffset
                                animationState.valueState.value = animationState.animation.getValueFromNanos(elapsed)
                                animationState.isFinished = animationState.animation.isFinishedFromNanos(elapsed)
                            }
                            // This is checked after the update, so an animation that finishes on
                            // this frame no longer counts as running.
                            if (!animationState.isFinished) {
                                allFinished = false
                            }
                        } while (++i3 < size)
                    }
                    // isRunning is updated only in the scaled branch; when the scale is 0 it keeps
                    // its previous value.
                    transition.isRunning.value = !allFinished
                }
                return Unit
            }

            else -> {
                val animationScope = obj as AnimationScope
                // The delta is measured from the value that first recorded on the previous step.
                // For example, a previous value of 10 and a current value of 25 ask the consumer
                // to scroll by 15.
                val currentValue = (animationScope.valueState.value as Number).toFloat()
                val previousValue = this.first as Ref.FloatRef
                val delta = currentValue - previousValue.element
                val consumed = (this.second as ScrollConsumer).scrollBy(delta)
                // first is advanced even when the scroll consumed less than asked, so the next
                // delta starts from this step's value.
                previousValue.element = (animationScope.valueState.value as Number).toFloat()
                // The velocity vector is converted back through the scope's type converter and
                // stored in third, overwriting it on every step.
                val velocity = (animationScope.typeConverter.convertFromVector.invoke(animationScope.velocityVector) as Number).toFloat()
                (this.third as Ref.FloatRef).element = velocity
                // Stop when the scroll did not consume the requested distance.
                if (Math.abs(delta - consumed) > 0.5f) {
                    // For example, a delta of 15 with 12 consumed leaves a gap of 3, which is over
                    // 0.5, so the animation is cancelled; a gap of 0.4 would let it continue.
                    animationScope.cancelAnimation()
                }
                return Unit
            }
        }
    }
}
