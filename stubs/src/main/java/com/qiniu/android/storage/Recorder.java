// Stand-in for the Qiniu Android SDK (not served by any registry): where uploaded chunks would be
// recorded; the stand-in sends each file in one request and records nothing.
package com.qiniu.android.storage;

public interface Recorder {
}
