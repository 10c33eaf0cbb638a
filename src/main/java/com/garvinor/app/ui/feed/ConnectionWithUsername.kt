/*
 * Pairs a connection with the session's username so both travel as one value.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.local.SessionData
import com.garvinor.app.data.ytmusic.YtConnection

internal suspend fun connectionWithUsername(
    connection: YtConnection,
    data: SessionData
): Pair<YtConnection, String> = connection to data.username
