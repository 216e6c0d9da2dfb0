package com.android.common.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Bridges the platform's single-argument onBind to a typed variant; system binds always arrive
 * with bindType 0.
 */
public abstract class BaseService extends Service {

    /**
     * 绑定服务方法
     * @param bindIntent 绑定的intent
     * @return 返回绑定对象
     */
    @Nullable
    @Override
    public IBinder onBind(Intent bindIntent) {
        // Every bind from the framework is reported as type 0, so subclasses must treat 0 as the
        // default binding.
        return this.onBind(bindIntent, 0);
    }

    /**
     * 绑定服务通信方法
     * @param bindIntent 绑定的intent
     * @param bindType 绑定类型
     * @return 返回绑定对象
     */
    public abstract IBinder onBind(Intent bindIntent, int bindType);
}
