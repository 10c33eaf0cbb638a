/*
 * Holds the arguments of one call to SearchScreen, Slider, PullToRefreshBox or AnimatedVisibility
 * inside a RowScope, so the call can be replayed later with a Composer. Each public constructor
 * packs its arguments into the shared generic fields and tags them with a fixed variant number.
 * invoke switches on that number and casts the fields back to the types the target expects. Field
 * slots differ per variant, so a constructor and its branch in invoke must always be changed
 * together.
 */
package app.search2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.search3.ImportSource
import app.search3.SearchRequest

/** Re-invokes one of four composables with the arguments it was first called with. */
class SearchContentLambda private constructor(
    val variant: Int,
    val provider: Any?,
    val enabled: Boolean,
    val modifier: Modifier,
    val repository: Any?,
    val extra: Any?,
    val onAction: Any?,
    val content: Function<*>,
    val changed: Int,
    val defaults: Int,
) : (Composer, Int) -> Unit {

    /**
     * Variant 3: scope goes to provider, visible to enabled, enter to repository, exit to extra,
     * label to onAction and content to content.
     */
    constructor(
        scope: RowScope,
        visible: Boolean,
        modifier: Modifier,
        enter: EnterTransition,
        exit: ExitTransition,
        label: String,
        content: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int,
    ) : this(3, scope, visible, modifier, enter, exit, label, content, changed, defaults)

    /**
     * Variant 1: state goes to provider, colors to repository, interactionSource to extra, thumb
     * to onAction and track to content.
     */
    constructor(
        state: SliderState,
        modifier: Modifier,
        enabled: Boolean,
        colors: SliderColors,
        interactionSource: MutableInteractionSource,
        thumb: Function3<*, *, *, *>,
        track: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int,
    ) : this(1, state, enabled, modifier, colors, interactionSource, thumb, track, changed, defaults)

    /**
     * Variant 0: user goes to provider, tab to repository, and the three actions to extra,
     * onAction and content, in that order.
     */
    constructor(
        user: SearchRequest,
        tab: ImportSource,
        enabled: Boolean,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        modifier: Modifier,
        changed: Int,
        defaults: Int,
    ) : this(0, user, enabled, modifier, tab, firstAction, secondAction, thirdAction, changed, defaults)

    /**
     * Variant 2: state goes to provider, isRefreshing to enabled, contentAlignment to repository,
     * onRefresh to extra and indicator to onAction.
     */
    constructor(
        isRefreshing: Boolean,
        onRefresh: () -> Unit,
        modifier: Modifier,
        state: PullToRefreshState,
        contentAlignment: Alignment,
        indicator: Function3<*, *, *, *>,
        content: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int,
    ) : this(2, state, isRefreshing, modifier, contentAlignment, onRefresh, indicator, content, changed, defaults)

    /**
     * The incoming flags are ignored. Every branch passes the stored changed flags with bit 0 set
     * through updateChangedFlags, together with the stored defaults. The primary constructor is
     * private, so variant is always 0 to 3, and the else branch serves only variant 3.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (variant) {
            // These casts mirror the third constructor's slots; a slot mismatch surfaces here as a
            // ClassCastException, not at construction.
            0 -> SearchScreen(
                provider as SearchRequest,
                repository as ImportSource,
                enabled,
                extra as () -> Unit,
                onAction as () -> Unit,
                content as () -> Unit,
                modifier,
                composer,
                updateChangedFlags(changed or 1),
                defaults,
            )

            1 -> Slider(
                provider as SliderState,
                modifier,
                enabled,
                repository as SliderColors,
                extra as MutableInteractionSource,
                onAction as @Composable (SliderState) -> Unit,
                content as @Composable (SliderState) -> Unit,
                composer,
                updateChangedFlags(changed or 1),
                defaults,
            )

            // PullToRefreshBox takes isRefreshing first, so the enabled field leads the argument
            // list here.
            2 -> PullToRefreshBox(
                enabled,
                extra as () -> Unit,
                modifier,
                provider as PullToRefreshState,
                repository as Alignment,
                onAction as @Composable BoxScope.() -> Unit,
                content as @Composable BoxScope.() -> Unit,
                composer,
                updateChangedFlags(changed or 1),
                defaults,
            )

            else -> (provider as RowScope).AnimatedVisibility(
                enabled,
                modifier,
                repository as EnterTransition,
                extra as ExitTransition,
                onAction as String,
                content as @Composable AnimatedVisibilityScope.() -> Unit,
                composer,
                updateChangedFlags(changed or 1),
                defaults,
            )
        }
    }
}
