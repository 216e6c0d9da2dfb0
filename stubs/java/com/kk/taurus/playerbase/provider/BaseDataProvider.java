// Stand-in for PlayerBase (not served here): base of a provider that turns a DataSource into a playable one.
package com.kk.taurus.playerbase.provider;

import com.kk.taurus.playerbase.entity.DataSource;

public abstract class BaseDataProvider {

    public abstract void handleSourceData(DataSource sourceData);

    public abstract void cancel();

    public abstract void destroy();
}
