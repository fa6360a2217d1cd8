/*
 * Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code of a network error. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    static final LoadAdError NO_AD_SERVER =
            new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad server can be reached.");

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
