package com.car.shop.master.play;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.IPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The one player shared by the screens that play a video in place. It moves between containers (a
 * list row, the full-screen box) and keeps the receiver state (2 list row, 4 full screen), the
 * values its controls read ("controller_top_enable", "isLandscape") and the screen's back / rotate
 * handler. destroy() ends it; the next get() makes a new one.
 */
public class ListPlayer {

    private static ListPlayer sInstance;

    private final RelationAssist mRelationAssist = new RelationAssist();
    private final Map<String, Object> mGroupValue = new HashMap<>();
    private int mReceiverConfigState;
    private OnHandleListener mOnHandleListener;

    public static ListPlayer get() {
        if (sInstance == null) {
            sInstance = new ListPlayer();
        }
        return sInstance;
    }

    public void attachActivity(Activity activity) {
        // The player draws no controls, so it needs nothing from the activity.
    }

    public void setReceiverConfigState(Context context, int configState) {
        mReceiverConfigState = configState;
    }

    public void attachContainer(ViewGroup container) {
        attachContainer(container, true);
    }

    /**
     * @param updateRender whether to build a new render view; the stand-in player has none
     */
    public void attachContainer(ViewGroup container, boolean updateRender) {
        mRelationAssist.attachContainer(container);
    }

    public void play(DataSource dataSource) {
        mRelationAssist.setDataSource(dataSource);
        mRelationAssist.play();
    }

    public void updateGroupValue(String key, Object value) {
        mGroupValue.put(key, value);
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        mOnHandleListener = onHandleListener;
    }

    /**
     * Playing or paused.
     */
    public boolean isInPlaybackState() {
        int state = getState();
        return state == IPlayer.STATE_STARTED || state == IPlayer.STATE_PAUSED;
    }

    public int getState() {
        return mRelationAssist.getState();
    }

    public void resume() {
        mRelationAssist.resume();
    }

    public void pause() {
        mRelationAssist.pause();
    }

    public void stop() {
        mRelationAssist.stop();
    }

    public void destroy() {
        mRelationAssist.destroy();
        mGroupValue.clear();
        mOnHandleListener = null;
        sInstance = null;
    }
}
