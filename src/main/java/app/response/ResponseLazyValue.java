/*
 * Computes one value from an HttpResponse when b() is called, with the int kind fixed at
 * construction choosing which read to do. Nothing is cached, so each b() call reads the headers
 * again.
 */
package app.response;

import D7.h_2;
import D7.y_2;

import java.util.regex.Pattern;

public final class ResponseLazyValue implements Z6.a_2 {

    public final int kind;
    public final HttpResponse response;

    public ResponseLazyValue(HttpResponse httpResponse, int i) {
        this.kind = i;
        this.response = httpResponse;
    }

    // Kind 0 hands the headers to the parser, any other kind reads the Content-Type header.
    @Override
    public final Object b() {
        HttpResponse httpResponse = this.response;
        switch (this.kind) {
            case 0:
                h_2 instance = h_2.n;
                return android.support.v4.media.a_2.p0(httpResponse.headers);
            default:
                // If headers.c returns null for Content-Type, b() returns null rather than a
                // parsed value.
                String str = httpResponse.headers.c("Content-Type");
                if (str != null) {
                    Pattern pattern = y_2.d;
                    // Only the raw header string reaches x0.c_2.J. For example, kind 1, or any
                    // kind other than 0, with a Content-Type present returns J's result for that
                    // string.
                    return x0.c_2.J(str);
                }
                return null;
        }
    }
}
