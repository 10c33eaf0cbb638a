package app.recommendation

data class GeneratedTrack(
  val name: String,
  val artist: String,
  val artworkUrl: String?,
  val url: String = "",
  val listeners: Long? = null,
  val playcount: Long? = null,
  val `match`: Double? = null,
  val album: String? = null,
) {
  /**
   * Case-insensitive key: "Song|Band" and "song|band" both map to "song|band".
   */
  fun lookupKey(): String {
    return "${name}|$artist".lowercase()
  }
}
