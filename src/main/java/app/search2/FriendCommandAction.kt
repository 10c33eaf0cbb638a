/*
 * Calls openUrl with the client and context, sending "/+addfriend" for position 0 and
 * "/+removefriend" for any other position.
 */
package app.search2

import android.content.Context
import app.search3.SearchRequest

class FriendCommandAction(
	private val client: SearchRequest,
	private val context: Context,
	private val position: Int,
) : () -> Unit {
	override fun invoke() {
		when (position) {
			0 -> openUrl(client, context, "/+addfriend")
			else -> openUrl(client, context, "/+removefriend")
		}
	}
}
