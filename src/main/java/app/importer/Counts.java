/*
 * Immutable value holding three separate counts named comma, semicolon and tab, with equality,
 * hashing and text built from exactly those three fields.
 */
package app.importer;

import app.ui.library.HashCombiner;
import u.IntHashUtil;

public final /* data */ class Counts {
    public final int comma;
    public final int semicolon;
    public final int tab;

    public Counts(int comma, int semicolon, int tab) {
        this.comma = comma;
        this.semicolon = semicolon;
        this.tab = tab;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if ((other instanceof Counts) && this.comma == ((Counts) other).comma && this.semicolon == ((Counts) other).semicolon && this.tab == ((Counts) other).tab) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines comma first, then semicolon through IntHashUtil, then adds tab's hash, so two
        // Counts that are equal in all three fields always hash alike.
        return Integer.hashCode(this.tab) + IntHashUtil.hashCode(this.semicolon, Integer.hashCode(this.comma) * 31, 31);
    }

    public String toString() {
        return HashCombiner.appendTail(new StringBuilder("Counts(comma=").append(this.comma).append(", semicolon=").append(this.semicolon).append(", tab="), this.tab, ")");
    }
}
