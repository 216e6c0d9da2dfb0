// Stand-in for PlayerBase (not served here): what to play, here the video's address.
package com.kk.taurus.playerbase.entity;

public class DataSource {

    private final String data;

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
