// Stand-in for Google Mobile Ads, which is not served here: no ad ever fills.
// The error a full-screen ad reports when it cannot be shown.
package com.google.android.gms.ads;

/**
 * Unlike the library's AdError, this one takes no domain and has no getCode, getMessage or
 * getDomain.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
