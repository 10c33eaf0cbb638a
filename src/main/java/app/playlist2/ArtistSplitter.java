/*
 * Breaks a credit string into artist names. The trimmed input goes through SEPARATOR_PATTERN, each
 * piece is cleaned and empty pieces are dropped. If no piece remains, the whole trimmed input is
 * used instead.
 */
package app.playlist2;

import h7.Regex;
import h7.RegexOption;
import h7.n_2;
import h7.v_2;
import L6.m_2;
import L6.o_2;
import i6.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ArtistSplitter {

    // Separators between artist names: commas, ampersands, slashes and "ft./feat./featuring/with/x"
    public static final Regex SEPARATOR_PATTERN = new Regex(
            "(?:\\s*,\\s*|\\s+&\\s+|\\s*\\/\\s*|\\s+(?:ft\\.?|feat\\.?|featuring|with|x|X)\\s+)",
            RegexOption.IGNORE_CASE
    );

    public static List splitArtists(String str) {
        if (str == null || v_2.s0(str)) {
            return L6.v_2.i;
        }
        String trimmedInput = n_2.m1(str).toString();
        Iterable collection = SEPARATOR_PATTERN.g(trimmedInput);
        ArrayList trimmed = new ArrayList<>(o_2.c0(collection, 10));
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            // Trim each part and drop leftover separator characters at its end
            trimmed.add(n_2.m1(n_2.n1(n_2.m1((String) it.next()).toString(), ',', '&', '/', ';')).toString());
        }
        ArrayList nonEmpty = new ArrayList<>();
        for (Object obj : trimmed) {
            if (!v_2.s0((String) obj)) {
                nonEmpty.add(obj);
            }
        }
        List artists = m_2.t0(nonEmpty);
        return artists.isEmpty() ? c_2.K(trimmedInput) : artists;
    }
}
