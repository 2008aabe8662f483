package com.elvedex.rpc.callback;

/**
 * The calendar models' callback; it behaves as ViewModelCallback.
 */
public abstract class ResponseCallback<T> extends ViewModelCallback<T> {
}
