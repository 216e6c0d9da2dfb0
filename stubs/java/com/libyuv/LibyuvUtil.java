// Stand-in for libyuv's Java wrapper (a native image-conversion library, not served here and not rebuilt): loading the
// library loads nothing.
package com.libyuv;

public class LibyuvUtil {

    public static void loadLibrary() {
    }
}
