/*
 * Holds a nested constant naming the app's custom message permission string.
 */
package cn.com.draroro;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.com.draroro.permission.JPUSH_MESSAGE";
    }
}
