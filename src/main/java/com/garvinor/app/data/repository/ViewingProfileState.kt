package com.garvinor.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whose Last.fm profile the stats tab shows: null for the signed-in user's own, otherwise a
 * friend's username. Mixes and genres built from "this profile" read it too.
 */
@Singleton
class ViewingProfileState @Inject constructor() {
    private val _viewingUsername = MutableStateFlow<String?>(null)
    val viewingUsername: StateFlow<String?> = _viewingUsername.asStateFlow()

    /** A blank name, or the user's own, means the own profile. */
    fun viewProfile(username: String?, ownUsername: String? = null) {
        val name = username?.trim()?.takeIf { it.isNotEmpty() }
        _viewingUsername.value = if (name != null && ownUsername != null && name.equals(ownUsername.trim(), ignoreCase = true)) null else name
    }

    fun clear() {
        _viewingUsername.value = null
    }

    /** The username whose data should be loaded: the viewed friend, else [ownUsername]. */
    fun effectiveUsername(ownUsername: String): String = _viewingUsername.value ?: ownUsername

    val isViewingOther: Boolean
        get() = _viewingUsername.value != null
}
