/*
 * Runs an Alipay payment with PayTask.payV2 on a worker thread and reports the result on the main
 * thread. Pay stores the web view, reads "alipayData" and starts the thread, which posts the
 * result map as SDK_PAY_FLAG. mHandler then stops the loading view, closes the web view's dialog,
 * and reports PaymentSuccess only for status "9000".
 */
package com.zenmelin.sdk.base.Pay.Official.chargtype;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPayWebView;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.Map;

import org.json.JSONObject;

public class LTOfficialPayNewAlipaySDK {

    private static final String Tag = "OfficialPay";

    /**
     * Message code for a finished payV2 call; the catch path posts 1002 instead, which reaches the
     * default branch.
     */
    private static final int SDK_PAY_FLAG = 1;

    private LTOfficialPayWebView mLTOfficialPayWebView;

    public LTOfficialPayNewAlipaySDK() {

    }

    public void Pay(JSONObject data, LTOfficialPayWebView LTOfficialPayWebView) {

        // Must be set before any message is handled, because handleMessage calls closeDialog on it
        // for every outcome, including the failure posted from the catch block.
        mLTOfficialPayWebView = LTOfficialPayWebView;

        try {

            final String data_ = data.getString("alipayData");
            Logs.i(Tag, " LTOfficialPayNewAlipaySDK, start pay data_ =" + data_);

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {

                    PayTask alipay = new PayTask(LTBaseDataCollector.getInstance().getmActivity());
                    // payV2 blocks and returns the result as a key/value map, which is passed on
                    // unchanged as msg.obj.
                    Map<String, String> result = alipay.payV2(data_, true);

                    Logs.i(Tag, "alipay result" + result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };


            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            Logs.i(Tag, "LTOfficialPayNewAlipaySDK, e = " + e);

            Message msg = new Message();
            msg.what = 1002;

            mHandler.sendMessage(msg);

        }
    }



    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            LTLoading.stop_Loading();
            mLTOfficialPayWebView.closeDialog();

            switch (msg.what) {

                case SDK_PAY_FLAG:

                    @SuppressWarnings("unchecked")
                    LTOfficialPayNewAlipayPayResult payResult = new LTOfficialPayNewAlipayPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    Logs.i(Tag, "alipay resultInfo = " + resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {

                        LTBaseUnionCallBack.PaymentSuccess();
                    } else {
                        LTBaseUnionCallBack.PaymentFail(102);
                    }
                    break;

                // Covers code 1002 from the catch block.
                default:

                    LTBaseUnionCallBack.PaymentFail(102);
                    break;
            }
        }
    };
}
