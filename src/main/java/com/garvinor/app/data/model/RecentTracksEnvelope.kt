package com.garvinor.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer

/** user.getrecenttracks: {"recenttracks": {"track": [...], "@attr": {...}}}. */
@Serializable
data class RecentTracksEnvelope(
    val recenttracks: RecentTracksBody? = null,
    val error: Int? = null,
    val message: String? = null,
)

@Serializable
data class RecentTracksBody(
    @Serializable(with = RecentTrackListSerializer::class)
    val track: List<RecentTrack> = emptyList(),
    @SerialName("@attr") val attr: StatTotalAttr = StatTotalAttr(),
)

/** A single recent track arrives as an object rather than an array; a blank one as a string. */
object RecentTrackListSerializer : KSerializer<List<RecentTrack>> by ListOrSingle(RecentTrack.serializer())

private class ListOrSingle<T>(element: KSerializer<T>) : JsonTransformingSerializer<List<T>>(ListSerializer(element)) {
    override fun transformDeserialize(element: JsonElement): JsonElement = when (element) {
        is JsonArray -> element
        is JsonObject -> JsonArray(listOf(element))
        else -> JsonArray(emptyList())
    }
}
