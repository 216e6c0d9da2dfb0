package com.android.common.utils;

public class ClickUtils {
    private static long sClickTimeMills = 0;
    private static final long INTERVAL_FAST_CLICK = 800L;

    /**
     * 判断点击间隔
     *
     * @return 距上次记录的时间超过间隔为true，否则为false
     */
    public static boolean isFastClick() {
        long nowTimeMills = TimeUtils.getNowTimeMills();
        boolean rtn;
        // Time is stored only when returning true, so each true starts a new 800 ms window; the
        // first call is true.
        if ((nowTimeMills - sClickTimeMills) > INTERVAL_FAST_CLICK) {
            rtn = true;
            sClickTimeMills = nowTimeMills;
        } else {
            rtn = false;
        }
        return rtn;
    }
}
