// Stand-in for the map SDK's internal response holder (not served): the body and a tag naming
// the response (its HTTP status).
package app.crash;

public final class ResponseData {
    public final byte[] body;
    public final String tag;

    public ResponseData(byte[] body, String tag) {
        this.body = body;
        this.tag = tag;
    }
}
