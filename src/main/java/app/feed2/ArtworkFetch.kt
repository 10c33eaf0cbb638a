/*
 * Passes account, username, page and limit straight to the repository's artwork call.
 */
package app.feed2

import app.prefs.AccountInfo

suspend fun HomeRepository.fetchArtwork(
    account: AccountInfo,
    username: String,
    page: Int,
    limit: Int,
): Result<Any?> =
    artwork(account, username, page, limit)
