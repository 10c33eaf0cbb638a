package com.garvinor.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

/** One entry of user.gettoptracks / artist.gettoptracks. */
@Serializable
data class TopTrack(
    val name: String = "",
    val artist: TopTrackArtist = TopTrackArtist(),
    val playcount: String = "0",
    val duration: String? = null,
    val image: List<ImageDto> = emptyList(),
) {
    val playCount: Int get() = playcount.toIntOrNull() ?: 0

    /** The largest non-blank image, or null. */
    val artworkUrl: String?
        get() = largestImageUrl(image)
}

@Serializable
data class TopTrackArtist(
    val name: String = "",
    @SerialName("#text") val text: String = "",
) {
    val displayName: String get() = name.ifBlank { text }
}

/** The tracks of a top-tracks answer. */
data class TopTrackList(val items: List<TopTrack>)

/**
 * Last.fm sends "track" as an array, but as a single object when there is one track and as an
 * empty string or nothing when there is none; all three decode here.
 */
object TopTrackListSerializer : KSerializer<TopTrackList> {
    private val listSerializer = ListSerializer(TopTrack.serializer())
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): TopTrackList {
        val input = decoder as? JsonDecoder ?: return TopTrackList(listSerializer.deserialize(decoder))
        return when (val element = input.decodeJsonElement()) {
            is JsonArray -> TopTrackList(input.json.decodeFromJsonElement(listSerializer, element))
            is JsonObject -> TopTrackList(listOf(input.json.decodeFromJsonElement(TopTrack.serializer(), element)))
            else -> TopTrackList(emptyList())
        }
    }

    override fun serialize(encoder: Encoder, value: TopTrackList) {
        listSerializer.serialize(encoder, value.items)
    }
}

private val IMAGE_SIZES = listOf("mega", "extralarge", "large", "medium", "small")

/** The largest non-blank Last.fm image url, by its size label, else the last one given. */
fun largestImageUrl(images: List<ImageDto>): String? {
    val usable = images.filter { it.url.isNotBlank() }
    return IMAGE_SIZES.firstNotNullOfOrNull { size -> usable.firstOrNull { it.size == size } }?.url
        ?: usable.lastOrNull()?.url
}
