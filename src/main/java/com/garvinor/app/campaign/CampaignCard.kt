package com.garvinor.app.campaign

/** A campaign entry shown in the campaign carousel. */
data class CampaignCard(
    val id: String,
    val songId: String,
    val title: String,
    val artist: String,
    val thumbnailUrl: String,
    val totalStreams: Long,
    val currentStage: String,
    val certified: Boolean,
    val isLive: Boolean,
)
