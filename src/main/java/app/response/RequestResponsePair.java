/*
 * Holds a B2.q_2 request and an HttpResponse in final fields; neither is null-checked.
 */
package app.response;

public final class RequestResponsePair {
    public final B2.q_2 request;
    public final HttpResponse response;

    public RequestResponsePair(B2.q_2 request, HttpResponse httpResponse) {
        this.request = request;
        this.response = httpResponse;
    }
}
