/*
 * Runs an Alipay payment from an order string, parses the raw result text on a worker thread, and
 * reports the outcome to LTBaseUnionCallBack on the main thread. Pay reads "alipayData" from the
 * JSON and starts a thread that calls PayTask.pay and extracts resultStatus. For status "9000" it
 * also checks that the returned out_trade_no matches the current charge order id. Each outcome is
 * posted to mHandler as message code 1000, 1001 or 1002, and the handler stops the loading view
 * and maps the code to a callback.
 */
package com.zenmelin.sdk.base.Pay.Official.chargtype;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPayWebView;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONObject;

public class LTOfficialPayAlipaySDK {

    private static final String Tag = "OfficialPay";

    private LTOfficialPayWebView mLTOfficialPayWebView;

    public LTOfficialPayAlipaySDK() {

    }

    /**
     * Returns at once, and the result arrives later through mHandler. A missing "alipayData" key
     * makes getString throw, which is caught below and reported as code 1002.
     */
    public void Pay(JSONObject data, LTOfficialPayWebView LTOfficialPayWebView) {
        mLTOfficialPayWebView = LTOfficialPayWebView;
        try {
            Logs.i(Tag, "LTOfficialPayAlipaySDK, start pay");

            final String data_ = data.getString("alipayData");

            Logs.i(Tag, "alipay data_ == " + data_);

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(LTBaseDataCollector.getInstance().getmActivity());
                    // PayTask.pay blocks until the payment UI finishes, which is why it runs on
                    // its own thread and not the caller's.
                    final String result = alipay.pay(data_, true);
                    Logs.i(Tag, "alipay result == " + result);

                    // Takes the text between the two markers. For
                    // "resultStatus={9000};memo={};result={...}" the start is 0 + 14 and the end
                    // is the index of "};memo=", giving "9000".
                    String out_trade_no_result = getContent(result, "resultStatus={", "};memo=");


                    if ("9000".equals(out_trade_no_result)) {

                        out_trade_no_result = getContent(result, ";result={", null);

                        // Drops the last character, the closing brace of result={...}, then turns
                        // each "&" into a line break so Properties.load reads every key=value pair
                        // as its own line. For example, success="true"&out_trade_no="A1"} becomes
                        // two lines.
                        out_trade_no_result = out_trade_no_result.substring(0, out_trade_no_result.length() - 1);
                        out_trade_no_result = out_trade_no_result.replaceAll("&", "\r\n");


                        Logs.i(Tag, ".........................\r\n" + out_trade_no_result + "\r\n.........................\r\n");

                        Properties p_values = new Properties();
                        // getBytes uses the platform default charset, and getPropertyString later
                        // reverses the ISO-8859-1 decoding that Properties.load applies.
                        ByteArrayInputStream bais = new ByteArrayInputStream(out_trade_no_result.getBytes());
                        try {
                            p_values.load(bais);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }

                        String issuccess = getPropertyString(p_values, "success");
                        // Values arrive wrapped in double quotes, so quotes and surrounding spaces
                        // are removed before comparing, turning "\"true\"" into "true".
                        issuccess = issuccess.replaceAll("\"", "");
                        issuccess = issuccess.trim();

                        String out_trade_no = getPropertyString(p_values, "out_trade_no");
                        out_trade_no = out_trade_no.replaceAll("\"", "");
                        out_trade_no = out_trade_no.trim();

                        // Success is reported only when the result says true and the trade number
                        // equals the order id held by LTBaseDataCollector; any mismatch is treated
                        // as failure.
                        if (("true".equals(issuccess)) && (LTBaseDataCollector.getInstance().getChargeInfo().getOrderId().equals(out_trade_no))) {

                            Message msg  = new Message();
                            msg.what = 1000;
                            mHandler.sendMessage(msg);
                        }

                        else {
                            Message msg = new Message();
                            msg.what = 1002;
                            mHandler.sendMessage(msg);
                        }

                    }

                    else if (("8000".equals(out_trade_no_result))) {
                        Message msg  = new Message();
                        msg.what = 1001;
                        mHandler.sendMessage(msg);
                    }

                    else {
                        Message msg = new Message();
                        msg.what = 1002;
                        mHandler.sendMessage(msg);
                    }



                }
            };

            Thread td = new Thread(payRunnable);
            td.start();

        } catch (Exception e) {
            e.printStackTrace();
            Logs.i(Tag, "LTOfficialPayAlipaySDK, e = " + e);

            Message msg = new Message();
            msg.what = 1002;
            mHandler.sendMessage(msg);

        }
    }



    /**
     * Properties.load reads its stream as ISO-8859-1, so re-encoding the value to those bytes and
     * decoding them as UTF-8 restores multi-byte text. If decoding throws, the unconverted value
     * is returned.
     */
    private String getPropertyString(Properties p, String paramName) {
        String paramValue;
        paramValue = p.getProperty(paramName);
        try {
            paramValue = new String(paramValue.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramValue;
    }



    /**
     * Returns the text after the first s1 up to the first s2, or up to the end of str when s2 is
     * null. Any substring exception is logged and yields null.
     */
    private String getContent(String str,String s1,String s2){
        int beginIndex = str.indexOf(s1);
        String result;
        try{
            if(s2!=null){
                result = str.substring(beginIndex+s1.length(),str.indexOf(s2));
            }else{
                result = str.substring(beginIndex+s1.length());
            }
        }catch(Exception e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            LTLoading.stop_Loading();
            switch (msg.what) {

                case 1000:
                    LTBaseUnionCallBack.PaymentSuccess();
                    break;


                case 1001:
                    LTBaseUnionCallBack.PaymentOrderSuccess();
                    break;


                case 1002 :

                    LTBaseUnionCallBack.PaymentFail(102);
                    break;

                // Unknown codes get the same failure callback as 1002.
                default:

                    LTBaseUnionCallBack.PaymentFail(102);

                    break;
            }
        }
    };

}
