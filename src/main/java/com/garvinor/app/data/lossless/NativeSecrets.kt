package com.garvinor.app.data.lossless

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's own secrets (the built-in lossless backend and its token) are served by the native
 * library [LIBRARY]; nothing is kept or decoded on the Kotlin side. When the library is absent,
 * as on a build without it, every lookup gives null and the caller runs without that secret.
 */
@Singleton
class NativeSecrets @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /** True when the native library loaded, i.e. when secrets can be asked for at all. */
    val isAvailable: Boolean get() = libraryLoaded

    /** The named secret, or null when the library or the secret is missing. */
    fun get(name: String): String? {
        if (!libraryLoaded) return null
        return runCatching { nativeGet(context.packageName, name) }
            .onFailure { Log.w(TAG, "secret '$name' unavailable: ${it.message}") }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
    }

    private external fun nativeGet(packageName: String, name: String): String?

    companion object {
        private const val TAG = "NativeSecrets"
        const val LIBRARY = "lastwave_secrets"

        /** Base URL of the built-in lossless backend. */
        const val LOSSLESS_BACKEND_URL = "lossless_backend_url"

        /** Token sent to the built-in lossless backend. */
        const val LOSSLESS_BACKEND_TOKEN = "lossless_backend_token"

        private val libraryLoaded: Boolean by lazy {
            try {
                System.loadLibrary(LIBRARY)
                true
            } catch (e: Throwable) {
                Log.i(TAG, "native library '$LIBRARY' not present: ${e.message}")
                false
            }
        }
    }
}
