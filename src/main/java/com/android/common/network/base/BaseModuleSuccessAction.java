/*
 * RxJava consumer for a single API result: accept runs the private processData step, then passes
 * the same result to the subclass's onSuccess.
 */
package com.android.common.network.base;

import io.reactivex.functions.Consumer;

//对ApiResult进行统一处理，重新添加额外关心的数据处理使用
public abstract class BaseModuleSuccessAction<R extends BaseModuleApiResult> implements Consumer<R> {

    @Override
    public void accept(R moduleApiResult) {
        processData(moduleApiResult);
        onSuccess(moduleApiResult);
    }

    private void processData(BaseModuleApiResult result ) {
    }

    public abstract void onSuccess(R data);
}
