// Stand-in for the LanSo video SDK (a native video engine, not served here and not rebuilt): keeps the folder the SDK's
// output files would go to.
package com.lansosdk.videoeditor;

public class LanSongFileUtil {

    private static String sFileDir;

    public static void setFileDir(String dir) {
        sFileDir = dir;
    }
}
