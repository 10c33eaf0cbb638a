package app.player.ui

/**
 * Direction of a tap-to-seek; null in the states means no side is active.
 */
enum class SeekDirection {
    REWIND,
    FORWARD
}
