package com.garvinor.app.ui.settings

/**
 * Default content type for list items: returns null for every item.
 */
object DefaultItemKey : (Any?) -> Nothing? {
  /**
   * A null content type puts every item in the same reuse group.
   */
  override fun invoke(item: Any?): Nothing? = null
}
