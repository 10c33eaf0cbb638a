/*
 * Holds six constant byte arrays and two int constants equal to zero; no code in this class reads
 * or changes them.
 */
package app.di;

/** Encoded byte tables. */
public abstract class EncodedTables {

    /**
     * Both are compile-time constants, so their values are copied into the classes that use them,
     * and those classes must be recompiled if a value changes.
     */
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Java bytes are signed, so entries range from -128 to 127; final fixes each array reference
     * but not its elements. Lengths are 32 for A and B, 48 for C, 55 for D, 29 for E and 8 for F.
     */
    public final static byte[] ENCODED_BLOB_A = {
        104, 90, 78, 43, -9, 46, -106, 85, 105, 92, 72, 44, -91,
        45, -61, 8, 59, 93, 70, 42, -9, 117, -104, 14, 99, 6, 28,
        126, -91, 120, -60, 92
    };

    public final static byte[] ENCODED_BLOB_B = {
        56, 8, 27, 46, -92, 126, -59, 8, 108, 6, 72, 125, -93, 123,
        -57, 9, 60, 91, 27, 44, -15, 120, -107, 85, 60, 15, 76, 121,
        -89, 117, -104, 11
    };

    public final static byte[] ENCODED_BLOB_C = {
        99, 13, 28, 46, -91, 41, -64, 92, 105, 6, 29, 40, -95, 117,
        -112, 93, 60, 10, 24, 44, -10, 45, -103, 85, 105, 6, 78,
        44, -91, 41, -110, 92, 109, 92, 26, 40, -91, 126, -108, 12,
        104, 12, 70, 40, -92, 47, -60, 92
    };

    public final static byte[] ENCODED_BLOB_D = {
        54, 72, 33, 104, -9, 47, -2, 8, 98, 12, 28, 47, -15, 117,
        -112, 12, 106, 13, 26, 44, -9, 121, -57, 94, 99, 9, 74, 42,
        -16, 116, -64, 88, 62, 13, 29, 44, -94, 41, -104, 11, 107,
        94, 77, 47, -16, 116, -109, 91, 111, 15, 26, 34, -15, 125,
        -60
    };

    public final static byte[] ENCODED_BLOB_E = {
        50, 75, 10, 107, -31, 118, -114, 66, 43, 80, 28, 110, -24,
        98, -54, 12, 52, 85, 23, 113, -9, 59, -60, 1, 41, 17, 29, 116, -1
    };

    public final static byte[] ENCODED_BLOB_F = {
        90, 63, 126, 27, -110, 76, -95, 109
    };
}
