/*
 * Requests a session for the account and user agent through the repository's session call.
 */
package app.feed2

import app.prefs.AccountInfo

suspend fun HomeRepository.fetchSession(account: AccountInfo, userAgent: String): Result<Any?> =
    session(account, userAgent)
