/*
 * Stand-in for the YouTube player API's YouTubeInitializationResult, which no registry here
 * serves. The stand-in player always initializes, so there is no failure to name.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
