/*
 * Holds element parsing state (a listener, a stack, depth, state and end offset) next to a
 * VarintReader, plus a fixed-width unsigned read.
 */
package app.ebml;

import T0.E_2;

import T2.j;

import java.io.IOException;
import java.util.ArrayDeque;

public final class ElementReader {

    public E_2 listener;
    public final byte[] scratch = new byte[8];
    public final ArrayDeque elementStack = new ArrayDeque<>();
    public final VarintReader varintReader = new VarintReader();
    public int depth;
    public int state;
    public long elementEnd;

    // Reads length bytes as one big-endian unsigned value.
    public final long readUnsignedFixed(j reader, int length) throws IOException {
        byte[] buffer = this.scratch;
        // length must be at most 8, the size of scratch. For example, the bytes 0x01 0x02 give
        // 258.
        reader.c(0, buffer, false, length);
        long value = 0;
        for (int i = 0; i < length; i++) {
            // The 0xffL mask stops a negative byte from sign-extending, so a byte of 0xFF adds
            // 255.
            value = (value << 8) | (buffer[i] & 0xffL);
        }
        return value;
    }
}
