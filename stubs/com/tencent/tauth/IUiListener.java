// Stand-in for the QQ SDK (not served by any registry): only what LTShareQQ calls.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
