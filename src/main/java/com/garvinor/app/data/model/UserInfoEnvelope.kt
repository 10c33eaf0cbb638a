package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

// ===== Thông tin user (playcount, avatar) =====
@Serializable
data class UserInfoEnvelope(
    val user: UserInfoUser? = null,
    val error: Int? = null,
    val message: String? = null
)
