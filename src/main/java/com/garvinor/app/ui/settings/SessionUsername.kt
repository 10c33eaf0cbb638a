package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.SessionData
import com.garvinor.app.data.model.AuthState

/** Returns [base] with username filled from [authState] when [base] has none. */
internal suspend fun mergeSessionUsername(base: SessionData, authState: AuthState): SessionData = base
    .takeIf { it.username.isBlank() && authState is AuthState.SignedIn && authState.username.isNotBlank() }
    ?.copy(username = (authState as AuthState.SignedIn).username)
    ?: base
