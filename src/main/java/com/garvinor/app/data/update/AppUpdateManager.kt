package com.garvinor.app.data.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Checks the update server for a newer release and holds it in [updateInfo] until the user opens
 * or dismisses it. The sources name no update server, so [updateServerUrl] is empty and every
 * check reports [CheckResult.NotConfigured] until one is set.
 */
@Singleton
class AppUpdateManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val client: OkHttpClient,
) {
    sealed interface CheckResult {
        data object NotConfigured : CheckResult
        data object UpToDate : CheckResult
        data class Available(val info: UpdateInfo) : CheckResult
        data class Failed(val message: String) : CheckResult
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val prefs by lazy { appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    private val _updateInfo = MutableStateFlow<UpdateInfo?>(null)

    /** The pending update, or null when there is none (or it was dismissed). */
    val updateInfo: StateFlow<UpdateInfo?> = _updateInfo.asStateFlow()

    /**
     * Asks [updateServerUrl] for the latest release (an [UpdateInfo] as JSON). A release whose
     * version is not newer than the installed one, or that the user dismissed, is not offered.
     */
    suspend fun checkForUpdate(): CheckResult {
        val server = updateServerUrl.trim()
        if (server.isEmpty()) {
            Log.i(TAG, "Update check not configured: no update server")
            return CheckResult.NotConfigured
        }
        return withContext(Dispatchers.IO) {
            try {
                val info = client.newCall(Request.Builder().url(server).build()).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext CheckResult.Failed("HTTP ${resp.code}")
                    json.decodeFromString(UpdateInfo.serializer(), resp.body?.string().orEmpty())
                }
                val installed = installedVersion()
                if (compareVersions(info.version, installed) <= 0 || info.version == prefs.getString(KEY_DISMISSED, null)) {
                    _updateInfo.value = null
                    CheckResult.UpToDate
                } else {
                    _updateInfo.value = info
                    CheckResult.Available(info)
                }
            } catch (e: Exception) {
                Log.w(TAG, "Update check failed", e)
                CheckResult.Failed(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /** Hides [version] now and in later checks; a newer release is offered again. */
    fun dismissUpdate(version: String) {
        prefs.edit().putString(KEY_DISMISSED, version).apply()
        if (_updateInfo.value?.version == version) _updateInfo.value = null
    }

    /** Opens the pending update's address in a browser or store. */
    fun openUpdate(context: Context) {
        val info = _updateInfo.value ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.url)).apply {
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No app can open ${info.url}", e)
        }
    }

    private fun installedVersion(): String = try {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName.orEmpty()
    } catch (e: Exception) {
        ""
    }

    companion object {
        private const val TAG = "AppUpdateManager"
        private const val PREFS_NAME = "app_update"
        private const val KEY_DISMISSED = "dismissed_version"

        /** The update server's address (the `lastwave.update.url` property); none is known, so checks are "not configured". */
        @Volatile
        var updateServerUrl: String = System.getProperty("lastwave.update.url") ?: ""

        /** Compares dotted versions number by number ("1.10" > "1.9"); a missing part counts as 0. */
        fun compareVersions(a: String, b: String): Int {
            val left = a.trim().removePrefix("v").split('.', '-').map { it.toIntOrNull() ?: 0 }
            val right = b.trim().removePrefix("v").split('.', '-').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(left.size, right.size)) {
                val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }
    }
}
