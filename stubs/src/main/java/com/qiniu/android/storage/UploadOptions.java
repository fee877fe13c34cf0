// Stand-in for the Qiniu Android SDK (not served by any registry): per-upload options; callers pass
// null and the stand-in has none.
package com.qiniu.android.storage;

public final class UploadOptions {
}
