/*
 * Success state wrapping the loaded album details. Two instances are equal when their data are
 * equal, and hashCode uses data so that equal states hash alike.
 */
package app.albumdetail

import app.artist.model.AlbumDetails

class SuccessState(val data: AlbumDetails) : FeedSection {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SuccessState) {
            return false
        }
        return data == other.data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = "Success(data=$data)"
}
