package app.playlist

/** Runs the CSV action when CSV is the selected format, the other action otherwise. */
class FormatSelectAction(
    val csvAction: Z6.a_2,
    val otherAction: Z6.a_2,
    val format: U.Z_2<ExportFormat>,
    val mode: Int
): Z6.a_2 {
    /**
     * Both modes behave identically. The result of whichever action runs is discarded, and Unit is
     * returned.
     */
    override fun b(): Any = if (mode == 0) {
        if (format.value == ExportFormat.CSV) csvAction.b() else otherAction.b()
        Unit
    } else {
        if (format.value == ExportFormat.CSV) csvAction.b() else otherAction.b()
        Unit
    }
}
