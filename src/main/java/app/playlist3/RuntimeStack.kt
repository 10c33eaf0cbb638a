/*
 * Pairs an InnerTube object with an extractor object as an untyped value.
 */
package app.playlist3

data class RuntimeStack(val innerTube: Any, val extractor: Any)
