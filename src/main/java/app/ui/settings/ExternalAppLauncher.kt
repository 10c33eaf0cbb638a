/*
 * Opens an outside destination picked by launchKind: 0 and 1 open two different Telegram channels,
 * and any other value opens the source-code page in a browser. Each path reports failure as a
 * message through SettingsViewModel instead of throwing. The Telegram paths rely on
 * openTelegramChannel returning false, and the browser path on tryStartActivity returning false.
 */
package app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri

private class ExternalAppLauncher(
    private val launchKind: Int,
    private val context: Context,
    private val messenger: SettingsViewModel
) {
    operator fun invoke() {
            when (launchKind) {
                0 -> if (!openTelegramChannel(context, "example_news")) {
                    messenger.showMessage("No compatible browser or Telegram app is available")
                }
                1 -> if (!openTelegramChannel(context, "example_chat")) {
                    messenger.showMessage("No compatible browser or Telegram app is available")
                }
                else -> {
                    // ACTION_VIEW with an https Uri lets any installed browser handle the page.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://code.example/source")
                    )
                    if (!tryStartActivity(context, intent)) {
                        messenger.showMessage("No browser is available")
                    }
                }
            }
        }
}
