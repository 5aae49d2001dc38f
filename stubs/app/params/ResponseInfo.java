// Stand-in for Play Billing (not available here): a logged response (code and message).
package app.params;

public final class ResponseInfo {
    public final int code;
    public final String message;

    public ResponseInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return this.code + ": " + this.message;
    }
}
