/*
 * Collects artist and album targets from a flow and navigates the held controller to the matching
 * detail route.
 */
package com.garvinor.app.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

private class ArtistAlbumNavCollector(
    private val navController: NavHostController,
) : FlowCollector<ArtistAlbumNavTarget> {
    override suspend fun emit(value: ArtistAlbumNavTarget) {
        // Artist routes take name and browseId; album routes take title, artist and browseId.
        when (val target = value) {
            is ArtistAlbumNavTarget.Artist -> navController.navigate(
                Screen.ArtistDetail.createRoute(target.name, target.browseId),
            )
            is ArtistAlbumNavTarget.Album -> navController.navigate(
                Screen.AlbumDetail.createRoute(target.title, target.artist, target.browseId),
            )
        }
    }
}
