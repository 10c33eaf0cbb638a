/*
 * Holds a name and a hex string as one value with data-class equality.
 */
package app.ui.settings

data class AccentPreset(val name: String, val hex: String)
