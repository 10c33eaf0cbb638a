/*
 * Reads one variable-length integer whose byte count is marked by the leading set bit of its first
 * byte, then decodes it big-endian. bytesRead stays at 1 only if reading the remaining bytes
 * throws. In that case, a later call reuses the stored length instead of reading the first byte
 * again.
 */
package app.ebml;

import T2.j;

import java.io.IOException;

public final class VarintReader {

    /**
     * Mask i tests bit 7 minus i, so the mask index plus one is the length that mask marks.
     */
    public static final long[] lengthMasks = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] scratch = new byte[8];
    public int varintLength;
    public int bytesRead;

    public static long decodeValue(int length, boolean stripMarker, byte[] bytes) {
        long value = bytes[0] & 0xff;
        if (stripMarker) {
            // stripMarker clears the length bit. For length 2 and bytes 0x40 0x01, the result is
            // 1, or 16385 without stripping.
            value &= ~lengthMasks[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    // The position of the highest set bit gives the varint length; -1 if no bit is set.
    public static int findLengthMarker(int firstByte) {
        int i = 0;
        while (i < 8) {
            int next = i + 1;
            // A first byte of 0x40 fails mask 128 and matches mask 64, so the length is 2.
            if ((lengthMasks[i] & firstByte) != 0) {
                return next;
            }
            i = next;
        }
        return -1;
    }

    // Returns -1 at the end of input and -2 when the varint is longer than maxLength.
    public final long readVarint(j reader, boolean readUnknown, boolean stripMarker, int maxLength) throws IOException {
        if (this.bytesRead == 0) {
            if (!reader.c(0, this.scratch, readUnknown, 1)) {
                return -1L;
            }
            this.varintLength = findLengthMarker(this.scratch[0] & 0xff);
            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.bytesRead = 1;
        }
        if (varintLength > maxLength) {
            // An over-long varint resets the state and returns -2 without reading its remaining
            // bytes.
            this.bytesRead = 0;
            return -2L;
        }
        if (varintLength != 1) {
            reader.c(1, this.scratch, false, varintLength - 1);
        }
        this.bytesRead = 0;
        return decodeValue(varintLength, stripMarker, this.scratch);
    }
}
