// Stand-in for PlayerBase (not served here): the player states the stand-in player goes through.
package com.kk.taurus.playerbase.player;

public interface IPlayer {

    int STATE_END = -2;
    int STATE_IDLE = 0;
    int STATE_STARTED = 3;
    int STATE_PAUSED = 4;
    int STATE_STOPPED = 5;
}
