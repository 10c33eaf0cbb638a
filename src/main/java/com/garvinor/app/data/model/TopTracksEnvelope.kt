package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

// ── ROOT ENVELOPES ─────────────────────────────────────────────────────
@Serializable
data class TopTracksEnvelope(val toptracks: TopTracksBody? = null)
