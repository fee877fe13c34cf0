/*
 * Extends the support library FileProvider and adds nothing, so it behaves exactly like its
 * parent.
 */
package cn.com.draroro.common;

import android.support.v4.content.FileProvider;

public class BenFileProvider extends FileProvider {
}
