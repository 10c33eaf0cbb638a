/*
 * InputStream wrapper that forwards reads, skip and close to i and reports u from available: a
 * large constant until any read returns -1, then 0 for good.
 */
package j4;

import java.io.IOException;
import java.io.InputStream;

public final class h_2 extends InputStream {

    public final InputStream i;
    public int u;

    public h_2(InputStream i) {
        this.i = i;
        // Reported as available until the wrapped stream hits end of input.
        u = 1073741824;
    }

    /**
     * Example: on a three-byte stream, available stays 1073741824 after three single-byte reads
     * and drops to 0 only when the fourth read returns -1; skip never changes it.
     */
    @Override
    public final int available() {
        return u;
    }

    @Override
    public final void close() throws IOException {
        i.close();
    }

    @Override
    public final int read() throws IOException {
        int read = i.read();
        if (read == -1) {
            u = 0;
        }
        return read;
    }

    @Override
    public final long skip(long count) throws IOException {
        return i.skip(count);
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int read = i.read(buffer);
        if (read == -1) {
            u = 0;
        }
        return read;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = i.read(buffer, offset, length);
        if (read == -1) {
            u = 0;
        }
        return read;
    }
}
