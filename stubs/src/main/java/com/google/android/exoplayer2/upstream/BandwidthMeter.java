// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served by Maven Central): a player
// with no picture; the calls that the app makes run and keep their state.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
