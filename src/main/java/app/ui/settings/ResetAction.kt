/*
 * Library handler chosen by kind: 0 empties the query, 1 shows the import sheet, 2 empties the
 * direct link, and any other kind starts searching.
 */
package app.ui.settings

class ResetAction(
    private val owner: LibraryViewModel,
    private val kind: Int
): () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.updateQuery("")
            1 -> owner.setImportSheetVisible(true)
            2 -> owner.setDirectLink("")
            else -> owner.startSearching()
        }
    }
}
