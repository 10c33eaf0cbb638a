package app.recommendation

import android.net.Uri
import com.garvinor.app.data.generate.StoredTrack

/**
 * A bare id is exactly eleven characters drawn from letters, digits, underscore and hyphen.
 */
private val videoIdPattern = Regex("[A-Za-z0-9_-]{11}")

fun StoredTrack.toGeneratedTrack(): GeneratedTrack {
  return GeneratedTrack(
    name = name,
    artist = artist,
    artworkUrl = image,
    url = url,
    album = album,
  )
}

/**
 * Constructor arguments are positional, so their order must match StoredTrack's parameters.
 */
fun GeneratedTrack.toStoredTrack(): StoredTrack {
  return StoredTrack(name, artist, url, artworkUrl, album)
}

fun GeneratedTrack.extractYoutubeId(): String? {
  val raw = url.trim()
  // A value that is already a bare id is returned as is, before any URL parsing.
  if (videoIdPattern.matches(raw)) return raw
  val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return null
  val host = uri.host?.lowercase() ?: return null

  val candidate = when {
    host == "youtu.be" -> uri.pathSegments.firstOrNull()

    // Covers the bare domain and every subdomain; the "v" query parameter takes precedence over
    // path forms.
    host == "youtube.com" || host.endsWith(".youtube.com") -> {
      uri.getQueryParameter("v") ?: run {
        val seg = uri.pathSegments
        when (seg.firstOrNull()) {
          "embed", "shorts", "live" -> seg.getOrNull(1)
          else -> null
        }
      }
    }

    else -> null
  }

  // Whatever was extracted must still look like an id, otherwise null.
  return candidate?.takeIf { videoIdPattern.matches(it) }
}
