/*
 * Lets a listener hear that a web page has finished loading.
 */
package com.melvobex.callback;

public interface WebViewLoadProcess {
    void onLoadFinish();
}
