// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served by Maven Central): a player
// with no picture; the calls that the app makes run and keep their state.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Holds the prepared source; nothing is decoded or shown. */
public class SimpleExoPlayer {

    private MediaSource source;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        if (released) {
            throw new IllegalStateException("player released");
        }
        source = mediaSource;
    }

    public void stop() {
        source = null;
    }

    public void release() {
        source = null;
        released = true;
    }
}
