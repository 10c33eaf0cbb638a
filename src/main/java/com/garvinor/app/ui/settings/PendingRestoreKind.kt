package com.garvinor.app.ui.settings

/** What the user picked for a pending "Restore" import. */
internal enum class PendingRestoreKind { FULL_BACKUP, PLAYLIST_MIRROR }
