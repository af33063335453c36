// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

/** Why an ad failed to show; the stand-in's ads never fail. */
public class AdError {
}
