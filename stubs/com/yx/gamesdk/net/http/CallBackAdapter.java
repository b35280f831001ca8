// Working replacement of the game SDK's HTTP callback (not served).
package com.yx.gamesdk.net.http;

public abstract class CallBackAdapter<T> {

    final Class<T> type;

    public CallBackAdapter(Class<T> type) {
        this.type = type;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String msg);
}
