// Stand-in for PlayerBase (not served here): a plain player that decodes nothing. It keeps what it plays, its state
// (idle, started, paused, stopped, end) and the container view it is attached to.
package com.kk.taurus.playerbase.assist;

import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.IPlayer;

public class RelationAssist {

    private ViewGroup mContainer;
    private DataSource mDataSource;
    private int mState = IPlayer.STATE_IDLE;

    public void attachContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
    }

    public void play() {
        mState = IPlayer.STATE_STARTED;
    }

    public void pause() {
        if (mState == IPlayer.STATE_STARTED) {
            mState = IPlayer.STATE_PAUSED;
        }
    }

    public void resume() {
        if (mState == IPlayer.STATE_PAUSED) {
            mState = IPlayer.STATE_STARTED;
        }
    }

    public void stop() {
        if (mState == IPlayer.STATE_STARTED || mState == IPlayer.STATE_PAUSED) {
            mState = IPlayer.STATE_STOPPED;
        }
    }

    public void destroy() {
        mContainer = null;
        mDataSource = null;
        mState = IPlayer.STATE_END;
    }

    public int getState() {
        return mState;
    }
}
