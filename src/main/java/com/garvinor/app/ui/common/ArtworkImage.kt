package com.garvinor.app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.garvinor.app.data.artwork.ArtworkNormalizer

/**
 * Artwork for a track, album or artist. A real [artworkUrl] is shown as is; otherwise the artwork
 * is looked up by name through [ArtworkViewModel] and shown once found. [icon] stays beneath as
 * the placeholder while nothing has loaded.
 */
@Composable
fun ArtworkImage(
    trackName: String,
    artistName: String,
    artworkUrl: String?,
    icon: ImageVector,
    modifier: Modifier = Modifier,
) {
    val direct = artworkUrl?.takeIf { ArtworkNormalizer.isRealImage(it) }
    val url = if (direct == null && trackName.isNotBlank()) {
        val artworkViewModel: ArtworkViewModel = hiltViewModel()
        val resolved by artworkViewModel.resolved.collectAsStateWithLifecycle()
        val key = ArtworkNormalizer.cacheKey(trackName, artistName)
        LaunchedEffect(key) {
            if (artworkViewModel.resolved.value[key] == null) artworkViewModel.resolve(trackName, artistName)
        }
        resolved[key]
    } else {
        direct
    }
    Box(
        modifier = modifier.background(MaterialTheme.colorScheme.surfaceContainerHighest),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        if (url != null) {
            AsyncImage(
                model = url,
                contentDescription = trackName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
