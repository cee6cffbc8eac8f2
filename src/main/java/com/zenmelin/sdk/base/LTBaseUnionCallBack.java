/*
 * Keeps one static pay callback and forwards each of the three payment outcomes to it after
 * logging.
 */
package com.zenmelin.sdk.base;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * Hands each payment result on to the pay callback that the game registered.
 */
public class LTBaseUnionCallBack {

    public interface LTPayCallback {
        void onPaySuccess();

        void onPayOrderSuccess();

        void onPayFail(int errorCode);
    }

    /**
     * Only the last callback set is kept; while it is null, each outcome is logged, visibly only
     * with Logs.isShowLog on, and then dropped.
     */
    private static LTPayCallback mPayCallback;

    public static void setPayCallback(LTPayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public static void PaymentSuccess() {
        Logs.i("LTBaseSDKLog", "LTBaseUnionCallBack PaymentSuccess");
        if (mPayCallback != null) {
            mPayCallback.onPaySuccess();
        }
    }

    public static void PaymentOrderSuccess() {
        Logs.i("LTBaseSDKLog", "LTBaseUnionCallBack PaymentOrderSuccess");
        if (mPayCallback != null) {
            mPayCallback.onPayOrderSuccess();
        }
    }

    /**
     * errorCode is passed through unchanged; AlipayPayTest sees 102 for a failed payment.
     */
    public static void PaymentFail(int errorCode) {
        Logs.i("LTBaseSDKLog", "LTBaseUnionCallBack PaymentFail " + errorCode);
        if (mPayCallback != null) {
            mPayCallback.onPayFail(errorCode);
        }
    }
}
