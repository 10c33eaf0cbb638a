/*
 * Holds one URI constant; JvmName fixes the class name Java callers see.
 */
@file:JvmName("LastFmAuthCallbackCoordinatorKt")

package com.garvinor.app.data.repository

const val LAST_FM_AUTH_CALLBACK_URI = "lastwave://auth-callback"
