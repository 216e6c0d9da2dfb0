/*
 * Playback data provider whose source handling does nothing; cancel removes any pending delayed
 * task from a main-thread Handler, and destroy simply delegates to cancel.
 */
package com.car.shop.master.play;

import android.os.Handler;
import android.os.Looper;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.provider.BaseDataProvider;

public class DemoDataProvider extends BaseDataProvider {
    private Handler mHandler;
    private Runnable mDelayRunnable;

    public DemoDataProvider() {
        super();
        // Bound to the main looper so posted tasks run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void handleSourceData(final DataSource dataSource) {

    }

    @Override
    public void cancel() {
        if (mDelayRunnable != null) {
            mHandler.removeCallbacks(mDelayRunnable);
        }
    }

    @Override
    public void destroy() {
        cancel();
    }
}
