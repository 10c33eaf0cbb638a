/*
 * Runs one of four behaviours chosen by kind, each reading its inputs from the four untyped
 * arguments and its single dependency from captured. Kinds 0 and 1 are composable bodies that fold
 * a parameter's changed state into the change flags and either draw or skip the group. Kind 2
 * creates a SQLite cursor after binding the captured arguments into its query. Any other kind
 * resolves a typeface through the captured resolver and records non-direct results on it.
 */
package app.home.ui

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import app.sqlite.BindableSql
import app.trackstats.PlaybackController
import app.ui.actions.LazyItemScope
import cache.LastFmClient
import font.FontFamily
import font.FontResult
import font.FontStyleValue
import font.FontSynthesisValue
import font.FontWeight
import font.HomeUiState
import framework.SqliteProgram
import graphics.Brush2
import kotlin.jvm.internal.Lambda
import platform.TypefaceResolver
import runtime.Composer
import runtime.ComposerImpl
import widgets.CompareUtils

// Several four-argument lambdas share this class; kind selects which one runs.
public final class SwitchingFunction4(val kind: Int, val captured: Any?) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val itemScope: LazyItemScope = p1 as LazyItemScope
                val index: Int = (p2 as Number).toInt()
                val composer: Composer = p3 as Composer
                var changed: Int = (p4 as Number).toInt()
                // Bits 112 hold the index's change state; when they are unset the composer is
                // asked, giving 32 for changed or 16 for unchanged.
                if ((changed and 112) == 0)
                    changed = changed or (if ((composer as ComposerImpl).changed(index)) 32 else 16)
                // Skip when nothing changed and the composer is skipping
                if ((changed and 721) != 144 || !(composer as ComposerImpl).isSkipping()) {
                    // Example: index 0 gives TOP, 9 gives BOTTOM, and 5 gives MIDDLE.
                    val selector: PlaybackController = when (index) {
                        0 -> PlaybackController.TOP
                        9 -> PlaybackController.BOTTOM
                        else -> PlaybackController.MIDDLE
                    }
                    val widthFractions: List<Float> = listOf(0.62f, 0.48f, 0.7f, 0.55f)
                    // The index cycles through four size pairs, so index 5 gives 5 % 4 = 1, which
                    // is width 0.48 and height 0.3; index 9 also uses pair 1.
                    val i: Int = index % 4
                    val widthScale: Float = widthFractions.get(i).toFloat()
                    val heightScale: Float = listOf(0.4f, 0.3f, 0.45f, 0.35f).get(i).toFloat()
                    CompareUtils.placeholderItem((this.captured as Brush2), selector, widthScale, heightScale, composer, 0, 0)
                } else {
                    (composer as ComposerImpl).skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val p: LazyItemScope? = p1 as LazyItemScope?
                (p2 as Number).toInt()
                val composer2: Composer = p3 as Composer
                var changed2: Int = (p4 as Number).toInt()
                // Bits 6 hold the scope's change state, set to 4 when the composer reports a
                // change and 2 otherwise.
                if ((changed2 and 6) == 0)
                    changed2 = changed2 or (if ((composer2 as ComposerImpl).changed(p)) 4 else 2)
                // This skips only when the masked flags equal 130 (unchanged scope plus bit 128)
                // and the composer is skipping; otherwise the captured content runs with just the
                // scope's flag bits (and 14).
                if ((changed2 and 131) != 130 || !(composer2 as ComposerImpl).isSkipping())
                    (this.captured as Function3<LazyItemScope?, Composer, Int, Unit>).invoke(p, composer2, changed2 and 14)
                else
                    (composer2 as ComposerImpl).skipToGroupEnd()
                Unit
            }
            2 -> {
                val db: SQLiteDatabase? = p1 as SQLiteDatabase?
                val masterQuery: SQLiteCursorDriver? = p2 as SQLiteCursorDriver?
                val editTable: String? = p3 as String?
                val query: SQLiteQuery? = p4 as SQLiteQuery?
                (this.captured as BindableSql).bindArguments(SqliteProgram(query!!))
                SQLiteCursor(masterQuery, editTable, query)
            }
            else -> {
                val family: FontFamily = p1 as FontFamily
                val weight: FontWeight = p2 as FontWeight
                val style: Int = (p3 as FontStyleValue).value
                val synthesis: Int = (p4 as FontSynthesisValue).value
                val r: TypefaceResolver = this.captured as TypefaceResolver
                val result: FontResult = r.loader.resolve(family, weight, style, synthesis)
                // A HomeUiState result yields its typeface directly and leaves the resolver
                // untouched.
                if (result is HomeUiState)
                    result.typeface as Typeface
                else {
                    // Other results are wrapped in a node linked to the previous lastClient and
                    // become the new head, so each such call lengthens that chain by one.
                    val newClient: LastFmClient = LastFmClient(result, r.lastClient)
                    r.lastClient = newClient
                    newClient.value as Typeface
                }
            }
        }
    }
}
