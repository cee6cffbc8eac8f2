// Stand-in for the Weibo SDK (the served 11.11.1 lacks shareMessage(WeiboMultiMessage, boolean)): only what LTBaseShareWeibo calls.
package com.sina.weibo.sdk.common;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
