// Stand-in for the Google Mobile Ads SDK (not available here): an ad error.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // The SDK's toString gives JSON text instead.
        return "AdError{code=" + this.code + ", message=" + this.message + "}";
    }
}
