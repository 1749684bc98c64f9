/*
 * Stand-in for the ad SDK's AdListener, which no registry here serves. Since no ad loads, the
 * stand-in never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
