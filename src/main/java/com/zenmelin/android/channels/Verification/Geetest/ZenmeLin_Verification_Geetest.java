/*
 * Geetest captcha channel for the verification framework. Init creates the GT3 helper and
 * configures it with a custom flow whose listener drives everything else. startVerification saves
 * the caller's callback and pass-through string, then starts the flow. When the user taps the
 * button, RequestAPI1 asks the platform server for the captcha configuration and feeds it to the
 * helper. When the dialog produces a result, RequestAPI2 sends it back to the server and shows a
 * success or failure dialog. The SDK's onSuccess, onClosed and onFailed events are then reported
 * to the saved callback together with the saved pass-through string.
 */
package com.zenmelin.android.channels.Verification.Geetest;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Verification.LTVerificationCallback;
import com.zenmelin.sdk.base.Verification.LTVerificationChannelsInterface;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init must be called before startVerification, Destroyed or onConfigurationChanged, because
 * gt3GeetestUtils and gt3ConfigBean are created only there.
 */
public class ZenmeLin_Verification_Geetest extends LTVerificationChannelsInterface {
    private Activity mActivity;
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    private LTVerificationCallback mLTVerificationCallback;
    /**
     * Overwritten by each startVerification and returned untouched in every success or failure
     * report.
     */
    private String mExtend;//透传参数

    @Override
    public void Init(Activity activity) {
        this.mActivity = activity;
        //初始化极验
        gt3GeetestUtils = new GT3GeetestUtils(activity);

        //初始化配置
        initcustomVerity();
    }

    /**
     * 自定义流程方式
     */
    private void initcustomVerity() {
        // The listener field is an instance initializer, so it is already set by the time Init
        // runs. The bean is fully configured, listener included, before gt3GeetestUtils.init
        // receives it.
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式，1：bind，2：unbind
        gt3ConfigBean.setPattern(1);
        // 設置點擊彈窗外是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置语言
        gt3ConfigBean.setLang(null);
        //设置加载webview超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        //设置webview请求超时，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000);

        //设置回调监听
        gt3ConfigBean.setListener(mGT3Listener);


        // 配置bean文件
        gt3GeetestUtils.init(gt3ConfigBean);
    }


    @Override
    public void startVerification(String extend, LTVerificationCallback callback) {
        mLTVerificationCallback = callback;
        // Callback and pass-through string are stored before the flow starts, so listener events
        // from this run report to this caller.
        mExtend = extend;
        //开启验证
        gt3GeetestUtils.startCustomFlow();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void Destroyed() {
        // 释放资源
        gt3GeetestUtils.destory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 自适应横竖屏切换
        gt3GeetestUtils.changeDialogLayout();
    }

    // 服务端接口名：API1 获取验证配置，API2 校验验证结果
    private static final String captchaURL = "palm.platform.ucenter.startCaptchaServer";
    private static final String validateURL = "palm.platform.ucenter.verifyCaptchaServer";

    /**
     * Runs off the main thread in doInBackground, and onPostExecute runs on the main thread, where
     * the helper's dialog is driven.
     */
    class RequestAPI1 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            // Without network init data there is no session or server URL; null is returned, which
            // later leaves the API1 config unset.
            if (LTBaseDataCollector.getInstance().getNetInitData() == null) {
                return null;
            }

            JSONObject data_js = new JSONObject();
            try {
                data_js.put("service", captchaURL);
                // Product code built from the service, channel, device group and locale ids of the
                // local init data, the same way RequestAPI2 builds it.
                data_js.put("pCode", LTBaseDataCollector.getInstance().getLocalInitData().getServiceId() + LTBaseDataCollector.getInstance().getLocalInitData().getChannelId()
                        + LTBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId() + LTBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
                data_js.put("serviceId", LTBaseDataCollector.getInstance().getLocalInitData().getServiceId());
                data_js.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
                if (LTBaseDataCollector.getInstance().getUserInfo() != null) {
                    // userId is sent as an empty string when there is no user info or its id is
                    // empty.
                    data_js.put("userId", (!LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getUserInfo().getUserID())) ? LTBaseDataCollector.getInstance().getUserInfo().getUserID() : "");
                } else {
                    data_js.put("userId", "");
                }

            } catch (JSONException e2) {
                Logs.i("LTBaseSDKLog", " 联网失败 数据出现异常");
                e2.printStackTrace();
            }
            String res = null;
            try {
                LTHttpGoHttp mLTHttpGoHttp = new LTHttpGoHttp(mActivity);
                Logs.i("LTBaseSDKLog", "RequestAPI1  data = " + data_js.toString());
                // The JSON payload is encrypted with the SDK's DES helper and sent to the
                // user-core URL with the shared network headers. A non-null reply is decrypted the
                // same way; any exception leaves res null.
                String key = LTSDKUtils.EncryptToDESFromKey(data_js.toString());
                Logs.i("LTBaseSDKLog", "RequestAPI1  key = " + key);

                String strinfo = mLTHttpGoHttp.Get_HttpString(LTBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl(), key, false, true, LTBaseDataCollector.getInstance().getNetHeader(), 0);
                if (strinfo != null) {
                    res = LTSDKUtils.DecryptByDESFromKey(strinfo);
                }
                Logs.i("LTBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            Logs.i("LTVerification", "RequestAPI1-->onPostExecute: " + result);
            String gtReturn = null;
            if (!LTSDKUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply lacking errorCode or status throws here and is treated like a failed
                    // request.
                    String errorCode = json.getString("errorCode");
                    String status = json.getString("status");
                    // Only status "1" is accepted; gtReturn is read as a JSON string that itself
                    // holds the captcha configuration.
                    if ("1".equals(status)) {
                        JSONObject jsonData = json.getJSONObject("data");
                        Logs.i("LTVerification", "RequestAPI1-->onPostExecute: DatajObject = " + jsonData.toString());
                        gtReturn = jsonData.getString("gtReturn");
                        Logs.i("LTVerification", "RequestAPI1-->onPostExecute: gtReturn = " + gtReturn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logs.i("LTVerification", "RequestAPI1-->onPostExecute: gtReturn = " + gtReturn);
            // The config is cleared on an empty or unparsable gtReturn, so a stale value from an
            // earlier run is never reused.
            if (!LTSDKUtils.isEmpty(gtReturn)) {
                try {
                    gt3ConfigBean.setApi1Json(new JSONObject(gtReturn));
                } catch (JSONException e) {
                    e.printStackTrace();
                    gt3ConfigBean.setApi1Json(null);
                }
            } else {
                gt3ConfigBean.setApi1Json(null);
            }
            // Called on every path, including when the config was cleared.
            gt3GeetestUtils.getGeetest();
        }
    }

    /**
     * Takes the dialog result JSON as its single argument and returns the decrypted server reply,
     * or null.
     */
    class RequestAPI2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            if (LTBaseDataCollector.getInstance().getNetInitData() == null) {
                return null;
            }
            String res = null;
            // Nothing is sent when the dialog result or the user-core URL is empty; res stays null
            // and a failure dialog follows.
            if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl())) {
                JSONObject data_js = new JSONObject();
                try {
                    JSONObject validateObject = new JSONObject(params[0]);

                    // Any of the three geetest fields missing from the dialog result throws
                    // JSONException here, before any field is put.
                    String geetest_challenge = validateObject.getString("geetest_challenge");
                    String geetest_seccode = validateObject.getString("geetest_seccode");
                    String geetest_validate = validateObject.getString("geetest_validate");

                    data_js.put("service", validateURL);
                    data_js.put("pCode", LTBaseDataCollector.getInstance().getLocalInitData().getServiceId() + LTBaseDataCollector.getInstance().getLocalInitData().getChannelId()
                            + LTBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId() + LTBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
                    data_js.put("serviceId", LTBaseDataCollector.getInstance().getLocalInitData().getServiceId());
                    data_js.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
                    if (LTBaseDataCollector.getInstance().getUserInfo() != null) {
                        data_js.put("userId", (!LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getUserInfo().getUserID())) ? LTBaseDataCollector.getInstance().getUserInfo().getUserID() : "");
                    } else {
                        data_js.put("userId", "");
                    }

                    // The three captcha values are forwarded under camel-case names next to the
                    // same session fields that RequestAPI1 sends.
                    data_js.put("geetestChallenge", geetest_challenge);
                    data_js.put("geetestSeccode", geetest_seccode);
                    data_js.put("geetestValidate", geetest_validate);

                } catch (JSONException e2) {
                    Logs.i("LTBaseSDKLog", " 联网失败 数据出现异常");
                    e2.printStackTrace();
                }
                try {
                    LTHttpGoHttp mLTHttpGoHttp = new LTHttpGoHttp(mActivity);
                    Logs.i("LTBaseSDKLog", "RequestAPI1  data = " + data_js.toString());
                    String key = LTSDKUtils.EncryptToDESFromKey(data_js.toString());
                    Logs.i("LTBaseSDKLog", "RequestAPI1  key = " + key);

                    String strinfo = mLTHttpGoHttp.Get_HttpString(LTBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl(), key, false, true, LTBaseDataCollector.getInstance().getNetHeader(), 0);
                    if (strinfo != null) {
                        res = LTSDKUtils.DecryptByDESFromKey(strinfo);
                    }
                    Logs.i("LTBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            Logs.i("LTVerification", "RequestAPI2-->onPostExecute: " + result);
            JSONObject gtReturn = null;
            if (!LTSDKUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    String errorCode = json.getString("errorCode");
                    String status = json.getString("status");
                    // Unlike RequestAPI1, gtReturn here must be a JSON object; a string value
                    // throws and leaves gtReturn null.
                    if ("1".equals(status)) {
                        JSONObject jsonData = json.getJSONObject("data");
                        Logs.i("LTVerification", "RequestAPI2-->onPostExecute: DatajObject = " + jsonData.toString());
                        gtReturn = jsonData.getJSONObject("gtReturn");
                        Logs.i("LTVerification", "RequestAPI2-->onPostExecute: gtReturn = " + gtReturn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Logs.i("LTVerification", "RequestAPI2-->onPostExecute: gtReturn = " + gtReturn);
            /**
             * 数据返回第二次判断
             */
            if (gtReturn != null) {
                try {
                    String status = gtReturn.getString("status");
                    if ("success".equals(status)) {
                        gt3GeetestUtils.showSuccessDialog();
                    } else {
                        gt3GeetestUtils.showFailedDialog();
                    }
                } catch (Exception e) {
                    gt3GeetestUtils.showFailedDialog();
                    e.printStackTrace();
                }
            } else {
                gt3GeetestUtils.showFailedDialog();
            }
        }
    }

    private GT3Listener mGT3Listener = new GT3Listener() {

        @Override
        public void onDialogResult(String result) {
            Logs.i("LTVerification", "GT3BaseListener-->onDialogResult-->" + result);
            // The dialog result is checked on the server before anything is shown.
            new RequestAPI2().execute(result);
        }

        @Override
        public void onDialogReady(String s) {
            Logs.i("LTVerification", "GT3BaseListener-->onDialogReady-->" + s);
        }

        @Override
        public void onStatistics(String s) {
            Logs.i("LTVerification", "GT3BaseListener-->onStatistics-->" + s);
        }

        @Override
        public void onClosed(int i) {
            Logs.i("LTVerification", "GT3BaseListener-->onClosed-->" + i);
            // Closing the dialog reports failure code 2 with the saved pass-through string.
            if (null != mLTVerificationCallback) {
                mLTVerificationCallback.LTBaseVerificationFail(2, mExtend);
            }
        }

        @Override
        public void onSuccess(String s) {
            Logs.i("LTVerification", "GT3BaseListener-->onSuccess-->" + s);
            // The caller is told of success only through this SDK event, after the success dialog
            // is shown.
            gt3GeetestUtils.showSuccessDialog();
            if (null != mLTVerificationCallback) {
                mLTVerificationCallback.LTBaseVerificationSuccess(mExtend);
            }
        }

        @Override
        public void onFailed(GT3ErrorBean gt3ErrorBean) {
            Logs.i("LTVerification", "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
            // Error code "_12" maps to failure code 5 and every other error to 1; the explicit
            // null check keeps a missing code in the second branch.
            if (gt3ErrorBean.errorCode != null && "_12".equals(gt3ErrorBean.errorCode)) {
                if (null != mLTVerificationCallback) {
                    mLTVerificationCallback.LTBaseVerificationFail(5, mExtend);
                }
            } else {
                if (null != mLTVerificationCallback) {
                    mLTVerificationCallback.LTBaseVerificationFail(1, mExtend);
                }
            }
        }

        @Override
        public void onButtonClick() {
            //API1,获取验证配置及加密请求参数
            Logs.i("LTVerification", "GT3BaseListener-->onButtonClick--> ");
            // A new task is created on each click, because an AsyncTask instance can be executed
            // only once.
            new RequestAPI1().execute();
        }
    };
}
