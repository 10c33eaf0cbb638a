/*
 * Error state holding a message. Two instances are equal exactly when their messages are equal,
 * and the hash uses the message to match.
 */
package app.albumdetail

class ErrorState(val message: String) : FeedSection {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ErrorState) {
            return false
        }
        return message == other.message
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "Error(message=$message)"
}
