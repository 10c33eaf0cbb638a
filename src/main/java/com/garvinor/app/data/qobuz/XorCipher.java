/*
 * Undoes a repeating-key XOR over a byte array and reads the resulting bytes as UTF-8 text.
 */
package com.garvinor.app.data.qobuz;

import kotlin.text.Charsets;

public final class XorCipher {

    public static String xorDecode(byte[] src, byte[] keyBytes) {
        // An empty input or key yields an empty string; the key check also keeps the modulo below
        // from dividing by zero.
        if (src.length == 0 || keyBytes.length == 0) {
            return "";
        }
        byte[] decoded = new byte[src.length];
        int length = src.length;
        for (int i = 0; i < length; i++) {
            // The key is repeated over the whole input
            decoded[i] = (byte) (src[i] ^ keyBytes[i % keyBytes.length]);
        }
        return new String(decoded, Charsets.UTF_8);
    }
}
