/*
 * RxJava consumer for list results: accept runs the private processData step first, then passes
 * the same result to the subclass's onSuccess.
 */
package com.android.common.network.base;

import io.reactivex.functions.Consumer;

//对ListResult进行统一处理，重新添加额外关心的数据处理使用
public abstract class BaseArrayModuleSuccessAction<T> implements Consumer<ListResult<T>> {

    @Override
    public void accept(ListResult<T> listResult) {
        processData(listResult);
        onSuccess(listResult);
    }

    private void processData(ListResult<T> result) {
    }

    protected abstract void onSuccess(ListResult<T> data);
}
