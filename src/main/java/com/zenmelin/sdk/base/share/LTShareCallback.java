/*
 * Reports a share's outcome with its shareType, plus an error code on failure.
 */
package com.zenmelin.sdk.base.share;

public interface LTShareCallback {

    void LTBaseShareSuccess(int shareType);

    void LTBaseShareFail(int shareType, int errorCode);
}
