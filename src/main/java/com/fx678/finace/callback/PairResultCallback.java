/*
 * Callback that delivers a result text together with its pair code.
 */
package com.fx678.finace.callback;

public interface PairResultCallback {
    void onResult(String text, String pairCode);
}
