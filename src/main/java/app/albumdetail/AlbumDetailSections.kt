/*
 * Renders one of four album-detail sections chosen by kind: 0 is a full-width row with the
 * "Tracks" title and song count, 1 is a padded column with the "About this Album" title and the
 * description, 2 is a rounded card whose content is a second instance with kind 1, and any other
 * value is the "More by" artist header. Every branch first checks the changed flags and may skip
 * all output. The row and column branches build their layout node inline in a fixed order: the
 * node is created or reused, then its policy, locals, key hash and modifier are set, then the
 * children are emitted, and r(true) runs last.
 */
package app.albumdetail

import A.A_2
import A.r0_2
import A.t0_2
import A.y_2
import O0.H_2
import Q.B0_2
import Q.D_2
import Q.G2_2
import Q.L2
import Q.M2_2
import Q.c0_2
import Q.e0_2
import T0.B_2
import U.U0_2
import U.k0_2
import U.s_2
import app.artist.model.AlbumDetails

class AlbumDetailSections(
    private val album: AlbumDetails,
    private val kind: Int,
) : Z6.d_2 {
    /**
     * Returns Unit for every kind, and the scope argument is never read. Kind 2 and the default
     * branch emit only through library calls and create no node of their own, so only kinds 0 and
     * 1 end with r(true).
     */
    override fun invoke(scope: Any?, composerParam: Any?, changedParam: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerParam as U.o_2
                val changed = (changedParam as Number).toInt()
                // This is the skip test. Bits 0x51 of changed must equal exactly 16: 0x10 gives 16
                // and can skip, while 0x11 gives 17 and always draws. The skip also needs the
                // composer's A() to return true, and in that case only P() is called.
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    // Full width, with 8 of top padding and 4 of bottom padding for the row.
                    val modifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.d_2.e(g0.n_2.b, 1.0f), 0.0f, 8f, 0.0f, 4f, 5
                    )
                    val rowPolicy: t0_2 = r0_2.b(A.k_2.f, g0.b_2.D, composer, 54)
                    val impl = composer as s_2
                    val compositeKeyHash = impl.P
                    val localMap: k0_2 = impl.n()
                    val materialized = g0.a_2.d(composer, modifier)
                    val nodeFactory = F0.j.b
                    // Row node: the layout node is created or reused before its properties are set
                    if (impl.a !is U.f_2) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    impl.a0()
                    // impl.O chooses between building the node from nodeFactory and the j0() path.
                    // The property writes below run in both cases.
                    if (impl.O) {
                        impl.m(nodeFactory)
                    } else {
                        impl.j0()
                    }
                    U.e_2.Z(composer, rowPolicy, F0.j.f)
                    U.e_2.Z(composer, localMap, F0.j.e)
                    val setCompositeKeyHash = F0.j.g
                    // The key hash is written only when impl.O is true or impl.K() differs from
                    // compositeKeyHash, so a reused node with an unchanged hash skips this write.
                    if (impl.O || impl.K() != compositeKeyHash) {
                        io.ktor.utils.io.a_2.w(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                    }
                    U.e_2.Z(composer, materialized, F0.j.d)
                    val typographyLocal: U0_2 = M2_2.a
                    val titleStyle: H_2 = (impl.l(typographyLocal) as L2).g
                    G2_2.b("Tracks", null, 0L, 0L, null, B_2.A, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                        composer, 196614, 0, 65502)
                    // Plain count text: 12 tracks give "12 songs", and a single track still reads
                    // "1 songs".
                    val songCount = "${album.tracks.size} songs"
                    val countStyle: H_2 = (impl.l(typographyLocal) as L2).n
                    // The count takes its colour from the colours local's s field, while the title
                    // above passes 0L.
                    G2_2.b(songCount, null, (impl.l(e0_2.a) as c0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, countStyle, composer, 0, 0, 65530)
                    // Runs after both texts, so they are emitted between the node setup and this
                    // call.
                    impl.r(true)
                }
            }
            1 -> {
                val composer = composerParam as U.o_2
                val changed = (changedParam as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    val modifierCompanion = g0.n_2.b
                    // The About column is padded by 16 on every side.
                    val modifier = androidx.compose.foundation.layout.a_2.h(modifierCompanion, 16f)
                    val columnPolicy: A_2 = y_2.a(A.k_2.c, g0.b_2.F, composer, 0)
                    val impl = composer as s_2
                    val compositeKeyHash = impl.P
                    val localMap: k0_2 = impl.n()
                    val materialized = g0.a_2.d(composer, modifier)
                    val nodeFactory = F0.j.b
                    // Column node: the layout node is created or reused before its properties are set
                    if (impl.a !is U.f_2) {
                        U.e_2.L()
                        throw NullPointerException()
                    }
                    impl.a0()
                    if (impl.O) {
                        impl.m(nodeFactory)
                    } else {
                        impl.j0()
                    }
                    U.e_2.Z(composer, columnPolicy, F0.j.f)
                    U.e_2.Z(composer, localMap, F0.j.e)
                    val setCompositeKeyHash = F0.j.g
                    if (impl.O || impl.K() != compositeKeyHash) {
                        io.ktor.utils.io.a_2.w(compositeKeyHash, impl, compositeKeyHash, setCompositeKeyHash)
                    }
                    U.e_2.Z(composer, materialized, F0.j.d)
                    val typographyLocal: U0_2 = M2_2.a
                    val titleStyle: H_2 = (impl.l(typographyLocal) as L2).i
                    val bold = B_2.A
                    val colorsLocal: U0_2 = e0_2.a
                    G2_2.b("About this Album", null, (impl.l(colorsLocal) as c0_2).a, 0L, null, bold, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, titleStyle, composer, 196614, 0, 65498)
                    A.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(modifierCompanion, 6f))
                    val description = album.description
                    val bodyStyle: H_2 = (impl.l(typographyLocal) as L2).k
                    // The line-height argument comes from the nested b.c value of the same body
                    // style that is passed as the text style.
                    G2_2.b(description, null, (impl.l(colorsLocal) as c0_2).s, 0L, null, null, null, 0L, null, null,
                        (impl.l(typographyLocal) as L2).k.b.c, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 64506)
                    impl.r(true)
                }
            }
            2 -> {
                val composer = composerParam as U.o_2
                val changed = (changedParam as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    val shape = G.e_2.b(20)
                    val colorsLocal: U0_2 = e0_2.a
                    val cardColors: D_2 = B0_2.n(((composer as s_2).l(colorsLocal) as c0_2).I, 0L, composer, 14)
                    // The card's content is a new AlbumDetailSections with kind 1, so the About
                    // column renders inside this card from the same album.
                    B0_2.d(
                        androidx.compose.foundation.layout.a_2.l(
                            androidx.compose.foundation.layout.d_2.e(g0.n_2.b, 1.0f), 0.0f, 10f, 0.0f, 0.0f, 13
                        ), shape, cardColors, null, null,
                        c0.b_2.c(-1832155878, composer, AlbumDetailSections(album, 1)), composer, 196614, 24
                    )
                }
            }
            else -> {
                val composer = composerParam as U.o_2
                val changed = (changedParam as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as s_2).A()) {
                    (composer as s_2).P()
                } else {
                    // The header is built from the artist name: an artistName of "Band" gives
                    // "More by Band". Top padding of 10 separates it from the item above.
                    val header = "More by ${album.artistName}"
                    val typographyLocal: U0_2 = M2_2.a
                    val titleStyle: H_2 = ((composer as s_2).l(typographyLocal) as L2).g
                    val bold = B_2.A
                    G2_2.b(header, androidx.compose.foundation.layout.a_2.l(g0.n_2.b, 0.0f, 10f, 0.0f, 0.0f, 13), 0L, 0L,
                        null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 196656, 0, 65500)
                }
            }
        }
        return Unit
    }
}
