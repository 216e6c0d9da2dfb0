/*
 * Result contract: a message, the received code and the code meaning success.
 */
package com.android.common.network.base;

public abstract class BaseModuleApiResult {

    protected abstract String getMessage();

    protected abstract int getSuccessCode();

    protected abstract int getCode();

}
