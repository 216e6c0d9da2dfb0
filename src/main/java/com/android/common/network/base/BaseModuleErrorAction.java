/*
 * RxJava error consumer that logs every throwable before handing it to onError; Exceptions are
 * logged as their stack-trace text, other throwables such as Errors go to the logger directly.
 */
package com.android.common.network.base;

import com.android.common.utils.ExceptionUtil;
import com.android.common.utils.LogUtils;

import io.reactivex.functions.Consumer;

//对throwable进行统一处理，重新添加额外关心的数据处理使用
public abstract class BaseModuleErrorAction implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        processThrowable(throwable);
        onError(throwable);
    }

    private void processThrowable(Throwable throwable) {
        if (throwable instanceof Exception) {
            LogUtils.e("异常情况", ExceptionUtil.getStackTrace((Exception) throwable));
        } else {
            LogUtils.e("异常情况", throwable);
        }
    }

    public abstract void onError(Throwable throwable);
}
