// Stand-in for the Google Mobile Ads SDK, which is not served here: it lets the app's ad code run.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
