package com.garvinor.app.ui.shell

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.DynamicFeed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.ui.feed.FeedScreen
import com.garvinor.app.ui.home.HomeScreen
import com.garvinor.app.ui.player.LocalBottomNavSlot
import com.garvinor.app.ui.playlist.PlaylistsScreen
import com.garvinor.app.ui.theme.LiquidGlassSurface
import com.garvinor.app.ui.theme.expressivePillShape
import kotlinx.coroutines.launch

/**
 * The main screen: the FEED, STATS and PLAYLISTS tabs of [MainTab] in a pager, a floating tab bar
 * that the player host draws under the mini player, and the update notice. Back on another tab
 * returns to the feed first.
 */
@Composable
fun MainShell(
    onNavigateToSettings: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToDiscover: () -> Unit,
    onNavigateToGenres: () -> Unit,
    onNavigateToFriends: () -> Unit,
    onOpenFriendProfile: (String, String?, String?) -> Unit,
    onOpenFeedPlaylist: (String) -> Unit,
    onOpenPlaylist: (Long) -> Unit,
    onOpenCreate: () -> Unit,
    onOpenNewReleases: () -> Unit,
    onOpenDownloads: () -> Unit,
    onOpenPodcasts: () -> Unit,
    onOpenPodcastShow: (String) -> Unit,
    viewModel: MainShellViewModel = hiltViewModel(),
) {
    val tabs = MainTab.entries
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()
    val update by viewModel.updateInfo.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val glassHoverIndex = remember { mutableStateOf<Int?>(null) }
    val glassNavBounds = remember { mutableStateMapOf<Int, Rect>() }
    val bottomNavSlot = LocalBottomNavSlot.current
    DisposableEffect(bottomNavSlot) {
        bottomNavSlot.value = {
            FloatingNavBar(pagerState, glassHoverIndex, glassNavBounds) { index ->
                scope.launch { ScrollToPageOnSelect(pagerState, index)() }
            }
        }
        MainShellBottomNavDisposable(bottomNavSlot)
    }
    BackHandler(enabled = pagerState.currentPage != MainTab.FEED.ordinal) {
        scope.launch { ScrollToFeedPage(pagerState, MainTab.FEED.ordinal)() }
    }
    Column(Modifier.fillMaxSize()) {
        update?.let { info ->
            Card(
                modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.tertiaryContainer),
            ) {
                Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.shell_update_available, info.version), Modifier.weight(1f))
                    TextButton(onClick = { viewModel.openUpdate(context) }) { Text(stringResource(R.string.shell_update_open)) }
                    TextButton(onClick = { viewModel.dismissUpdate(info.version) }) { Text(stringResource(R.string.gen_dismiss)) }
                }
            }
        }
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f), beyondViewportPageCount = 1) { page ->
            when (tabs[page]) {
                MainTab.FEED -> FeedScreen(
                    onOpenFriendProfile = onOpenFriendProfile,
                    onOpenFeedPlaylist = onOpenFeedPlaylist,
                    onNavigateToDiscover = onNavigateToDiscover,
                    onOpenNewReleases = onOpenNewReleases,
                    onOpenPodcasts = onOpenPodcasts,
                    onOpenPodcastShow = onOpenPodcastShow,
                )
                MainTab.STATS -> HomeScreen(
                    onOpenSettings = onNavigateToSettings,
                    onOpenSearch = onNavigateToSearch,
                    onOpenDiscover = onNavigateToDiscover,
                    onOpenGenres = onNavigateToGenres,
                    onOpenFriends = onNavigateToFriends,
                    onOpenFriendProfile = onOpenFriendProfile,
                )
                MainTab.PLAYLISTS -> PlaylistsScreen(
                    onOpenPlaylist = onOpenPlaylist,
                    onOpenCreate = onOpenCreate,
                    onOpenDownloads = onOpenDownloads,
                )
            }
        }
    }
}

/** The tab bar: one pill with the three tabs; the item under a finger is highlighted while it moves. */
@Composable
private fun FloatingNavBar(
    pagerState: PagerState,
    glassHoverIndex: MutableState<Int?>,
    glassNavBounds: SnapshotStateMap<Int, Rect>,
    onSelect: (Int) -> Unit,
) {
    Surface(
        modifier = Modifier.navigationBarsPadding().padding(horizontal = 48.dp, vertical = 8.dp)
            .pointerInput(Unit, FloatingNavBarHoverHandler(glassNavBounds, glassHoverIndex)),
        shape = expressivePillShape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        tonalElevation = 3.dp,
        shadowElevation = 6.dp,
    ) {
        Row(Modifier.padding(6.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            MainTab.entries.forEach { tab ->
                val index = tab.ordinal
                val selected = pagerState.currentPage == index
                val highlighted = selected || glassHoverIndex.value == index
                LiquidGlassSurface(
                    onClick = { onSelect(index) },
                    glassModifier = Modifier,
                    modifier = Modifier.weight(1f).onGloballyPositioned { glassNavBounds[index] = it.boundsInParent() },
                    shape = expressivePillShape,
                    color = if (highlighted) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
                    contentColor = if (highlighted) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurfaceVariant,
                ) {
                    Column(Modifier.padding(vertical = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(
                            when (tab) {
                                MainTab.FEED -> Icons.Filled.DynamicFeed
                                MainTab.STATS -> Icons.Filled.BarChart
                                MainTab.PLAYLISTS -> Icons.AutoMirrored.Filled.QueueMusic
                            },
                            contentDescription = null,
                        )
                        Text(stringResource(tab.labelRes), style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
    }
}
