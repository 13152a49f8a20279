/*
 * Stand-in for the ad service's listener (not served here, and no ad service is reached).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
