package com.garvinor.app.data.plugin

import android.util.Log
import com.garvinor.app.data.lossless.NativeSecrets
import javax.inject.Inject
import javax.inject.Singleton

/** Thrown when a module's sealed part cannot be opened because the module key is not available. */
class ModuleKeyMissingException(message: String) : IllegalStateException(message)

/**
 * Opens the sealed configuration of provider modules. The module key lives in the native library
 * ([NativeSecrets.LIBRARY]) and the opening is done there; this class holds no key and no cipher.
 * Without the library, [isKeyAvailable] is false and [open] throws [ModuleKeyMissingException], so
 * a sealed module is reported as missing its key.
 */
@Singleton
class ModuleCrypto @Inject constructor() {

    val isKeyAvailable: Boolean get() = libraryLoaded

    /** The opened bytes of [sealed]; throws [ModuleKeyMissingException] when no key is present. */
    fun open(sealed: ByteArray): ByteArray {
        if (!libraryLoaded) throw ModuleKeyMissingException("Module key missing")
        return runCatching { nativeOpen(sealed) }.getOrNull()
            ?: throw ModuleKeyMissingException("Module key missing or does not fit this module")
    }

    private external fun nativeOpen(sealed: ByteArray): ByteArray?

    private companion object {
        private const val TAG = "ModuleCrypto"

        val libraryLoaded: Boolean by lazy {
            try {
                System.loadLibrary(NativeSecrets.LIBRARY)
                true
            } catch (e: Throwable) {
                Log.i(TAG, "native library '${NativeSecrets.LIBRARY}' not present: ${e.message}")
                false
            }
        }
    }
}
