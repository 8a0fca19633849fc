// Stand-in for the social login SDK's IUiListener: the result of a request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
