/*
 * Shares text, images and links to QQ chats or Qzone through the Tencent open SDK and reports the
 * outcome to an LTShareCallback. Init reads the app id from manifest meta-data and creates the
 * Tencent instance, and LTBaseSendShare depends on it. LTBaseSendShare checks that QQ is
 * installed, then picks a bundle builder by share flag and target, and each builder posts the
 * request through ThreadManager's handler. Every request uses the single qqShareListener, which
 * reports success or failure for the stored QQType and clears the stored callback.
 * onActivityResult must be forwarded from the host activity so the SDK can deliver those results.
 */
package com.zenmelin.android.channels.Share.QQ;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTBaseShare;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

public class LTShareQQ extends LTBaseShare {

    private final  String LOG_MSG = " LTShareQQ >> ";
    private Activity mActivity;

    private String QQApp_ID;
    private Tencent mTencent;

    /**
     * Callback of the share in progress. The listener clears it after reporting, so later events
     * for the same share reach no one. A new share overwrites it, and QQType too, even if an
     * earlier share has not finished.
     */
    public LTShareCallback mLTShareCallback;
    /**
     * Channel reported back with each result. LTBaseSendShare treats 2 as Qzone, and onComplete
     * logs 1 as QQ and any other value as Qzone.
     */
    private int QQType;//1 qq 2 空间

    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Logs.i("ltshare", "qqShareListener onCancel");
            if (mLTShareCallback != null) {
                // Every failure path in this class reports error code 0, so callers cannot tell
                // cancel, error and warning apart by code.
                int errorCode = 0;
                mLTShareCallback.LTBaseShareFail(QQType, errorCode);
                mLTShareCallback = null;
            }
        }

        @Override
        public void onWarning(int arg0) {
            // Only warning -19 ends the share as a failure (per the log message, a missing read
            // permission for the shared file). Other warnings leave the callback pending.
            if (arg0 == -19) {
                Logs.fi( "ltshare" ,"onWarning: 请授权手Q访问分享的文件的读取权限!");
                if (mLTShareCallback != null) {
                    int errorCode = 0;
                    mLTShareCallback.LTBaseShareFail(QQType, errorCode);
                    mLTShareCallback = null;
                }
            }
        }

        @Override
        public void onComplete(Object response) {
            Logs.i("ltshare", "qqShareListener onComplete " + response.toString());
            // Success is also sent as statistics event 117 with the channel and outcome, plus the
            // role's levels when role info exists.
            HashMap<String, Object> infoMap = new HashMap<>();
            if(LTBaseDataCollector.getInstance().getRoleInfo() != null) {
                infoMap.put("roleLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
                infoMap.put("roleVipLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv());
            }
            infoMap.put("shareChannel", QQType==1 ? "QQ" : "Qzone");
            infoMap.put("shareEvent", "Success");
            LTStatisticsEntry.getInstance().sendGameInfoLog("117", "sdk-share", infoMap);

            if (mLTShareCallback != null) {
                mLTShareCallback.LTBaseShareSuccess(QQType);
                mLTShareCallback = null;
            }

        }

        @Override
        public void onError(UiError uiError) {
            Logs.i("ltshare", "qqShareListener onError " + uiError.errorMessage);
            if (mLTShareCallback != null) {
                int errorCode = 0;
                mLTShareCallback.LTBaseShareFail(QQType, errorCode);
                mLTShareCallback = null;
            }
        }
    };

    /**
     * The lifecycle hooks here are empty; only Init, onActivityResult and the shareType overload
     * of LTBaseSendShare do work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent( Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("ltshare", LOG_MSG + " ActivityResult requestCode = " + requestCode + "  resultCode = " + resultCode);
        // The SDK result is handed to the listener here. For the four listed result codes it is
        // also passed through handleResultData. Each listener branch clears mLTShareCallback after
        // reporting, so the caller's callback fires at most once even if both calls deliver a
        // result.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        //分享结果需要在这里处理
        if (resultCode == 10103
                || resultCode == 10104
                || resultCode == 11103
                || resultCode == 11104) {
            Tencent.handleResultData(data, qqShareListener);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void Init(Activity activity) {

        Logs.i("ltshare", LOG_MSG + " Init ");
        mActivity = activity;
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The app id is the meta-data string with its first seven characters removed. A
            // missing key or a shorter value throws here; the exception is caught below and leaves
            // mTencent null, so every share then fails.
            QQApp_ID = appInfo.metaData.getString("share_qq_appid").substring(7);
            Logs.i("ltshare", LOG_MSG + "  QQApp_ID = " + QQApp_ID);
            //初始化QQ 对象
            mTencent = Tencent.createInstance(QQApp_ID, mActivity, mActivity.getPackageName() + ".fileprovider");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Empty overloads; sharing goes only through the overload that takes a shareType.
     */
    @Override
    public void LTBaseSendShareTask( String sharetaskid ,  LTShareParams mShareParams ,  LTShareCallback mLTShareCallback) {

    }

    @Override
    public void LTBaseSendShareTask(int  shareType, String sharetaskid,   LTShareParams mShareParams, LTShareCallback mLTShareCallback) {

    }

    @Override
    public void LTBaseSendShare( LTShareParams mShareParams ,  LTShareCallback mLTShareCallback){


    }


    @Override
    public void LTBaseSendShare( int  shareType ,  LTShareParams mShareParams ,  LTShareCallback mLTShareCallback){

        // Stored before any check so the listener and the posted runnables can report to it. In
        // the not-installed and null-Tencent branches the failure goes straight to the parameter,
        // and the field is left set.
        this.mLTShareCallback = mLTShareCallback;
        if (mTencent != null) {
            if (!mTencent.isQQInstalled(mActivity)) {
                Logs.e("ltshare", LOG_MSG + "设备没有安装QQ客户端");
                LTToast.makeText(mActivity, LTRhelperUtil.getString(mActivity, "ltbase_share_QQ_NoInstallApp"), Toast.LENGTH_SHORT);
                if (mLTShareCallback != null) {
                    int errorCode = 0;
                    mLTShareCallback.LTBaseShareFail(shareType, errorCode);
                }
                return;
            }

            // QQType is set only after the install check, so the early failure reports shareType
            // directly.
            QQType = shareType;
            String shareFlag =  mShareParams.getShareFlag();
            String shareUrl =  mShareParams.getShareUrl();
            String shareImagepath =  mShareParams.getShareImagepath();
            String shareText =  mShareParams.getShareText();
            String shareTitle =  mShareParams.getShareTitle();
            //分享的内容是文本
            if (!LTSDKUtils.isEmpty( shareFlag) &&  shareFlag.equals("text")) {
                if (shareType ==  2) {
                    //// 空间分享  文本消息
                    Share_To_Qzone_Text(shareText);
                }else{
                    /**QQ消息类型， 1 图文消息  5 图片消息 */
                    Share_To_QQ_TextImage(shareTitle, shareText, shareImagepath, shareUrl);
                }
            } else if (!LTSDKUtils.isEmpty( shareFlag ) &&  shareFlag.equals("textimage")) {
                //分享的内容是图文
                //summary 为空时用空格代替
                if (LTSDKUtils.isEmpty( shareText )) {
                    shareText = " ";
                }
                if ( shareType ==  2 ) {
                    //// 空间分享 图片
                    Share_To_Qzone_image(shareText, shareImagepath);
                }else{
                    // 分享到 QQ  图片消息
                    Share_To_QQ_Image(shareTitle, shareText, shareImagepath, shareUrl);
                }
            } else if (!LTSDKUtils.isEmpty(shareFlag) &&  shareFlag.equals("link")) {
                //summary 为空时用空格代替
                if (LTSDKUtils.isEmpty( shareText )) {
                    shareText = " ";
                }
                if (shareType == 2) {
                    Share_To_Qzone_web(shareTitle,shareText,shareImagepath,shareUrl);
                } else {
                    Share_To_QQ_TextImage(shareTitle, shareText, shareImagepath, shareUrl);
                }
            } else if (mLTShareCallback != null) {
                mLTShareCallback.LTBaseShareFail(shareType, 0);
            }
        }else{
            if (mLTShareCallback != null) {
                int errorCode = 0;
                mLTShareCallback.LTBaseShareFail(shareType, errorCode);
            }
        }
    }

    /**
     * 分享到QQ好友&群
     */
    private void Share_To_QQ_TextImage(String title,String summary, String imageUrl,String targetUrl) {
        // Builds req_type 1 and adds only non-empty fields, so missing values are left out of the
        // bundle rather than sent as empty strings.
        final Bundle params = new Bundle();
        //QQ图文
        params.putInt("req_type", 1);
        if (!LTSDKUtils.isEmpty(title) ) {
            params.putString("title", title);
        }
        if (!LTSDKUtils.isEmpty(summary) ) {
            params.putString("summary", summary);
        }
        if (!LTSDKUtils.isEmpty(targetUrl) ) {
            params.putString("targetUrl", targetUrl);
        }
        if (!LTSDKUtils.isEmpty(imageUrl) ) {
            params.putString("imageUrl", imageUrl);
        }
        doShareToQQ(params);
    }

    private void Share_To_QQ_Image(String title,String summary, String imagePath,String targetUrl) {
        final Bundle params = new Bundle();
        //图片
        params.putInt("req_type", 5);
        if (!LTSDKUtils.isEmpty(title) ) {
            params.putString("title", title);
        }
        if (!LTSDKUtils.isEmpty(summary) ) {
            params.putString("summary", summary);
        }
        if (!LTSDKUtils.isEmpty(targetUrl) ) {
            params.putString("targetUrl", targetUrl);
        }
        if (!LTSDKUtils.isEmpty(imagePath) ) {
            //网络图
            if (imagePath.startsWith("http")) {
                params.putString("imageUrl", imagePath);
            } else {
                //本地图
                params.putString("imageLocalUrl", imagePath);
            }
        }
        doShareToQQ(params);
    }

    private void doShareToQQ(final Bundle params) {
        // The request runs later from ThreadManager's handler, and mTencent is checked again when
        // it runs. If it is null, the failure is reported and the callback cleared.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(mActivity, params, qqShareListener);
                } else {
                    if (mLTShareCallback != null) {
                        int errorCode = 0;
                        mLTShareCallback.LTBaseShareFail(QQType, errorCode);
                        mLTShareCallback = null;
                    }
                }
            }
        });
    }

    /**
     * 分享到QQ空间
     */
    private void Share_To_Qzone_Text(String summary) {
        final Bundle params = new Bundle();
        //纯文本
        params.putInt("req_type", 3);
        if (!LTSDKUtils.isEmpty(summary) ) {
            params.putString("summary", summary);
        }
        doPublicToQzone(params);

    }

    private void Share_To_Qzone_image(String summary, String imagePath) {
        final Bundle params = new Bundle();
        //图片
        params.putInt("req_type", 3);
        if (!LTSDKUtils.isEmpty(summary) ) {
            params.putString("summary", summary);
        }
        if (!LTSDKUtils.isEmpty(imagePath) ) {
            // Qzone takes images as a list under imageUrl, here holding the single given path.
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imagePath);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        doPublicToQzone(params);
    }

    private void Share_To_Qzone_web(String title,String summary, String imagePath,String targetUrl) {
        final Bundle params = new Bundle();
        //图片
        params.putInt("req_type", 5);
        //默认分享类型
        params.putInt("req_type", 0);
        if (!LTSDKUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!LTSDKUtils.isEmpty(summary) ) {
            params.putString("summary", summary);
        }
        if (!LTSDKUtils.isEmpty(targetUrl) ) {
            params.putString("targetUrl", targetUrl);
        }
        if (!LTSDKUtils.isEmpty(imagePath) ) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imagePath);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        // Unlike the Qzone text and image builders, this one goes through shareToQzone rather than
        // publishToQzone.
        doShareToQzone(params);
    }

    private void doShareToQzone(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(mActivity, params, qqShareListener);
                } else {
                    if (mLTShareCallback != null) {
                        int errorCode = 0;
                        mLTShareCallback.LTBaseShareFail(QQType, errorCode);
                        mLTShareCallback = null;
                    }
                }
            }
        });
    }
    /**
     * Same flow as doShareToQzone but calls publishToQzone, which serves the plain-text and image
     * Qzone posts.
     */
    private void doPublicToQzone(final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.publishToQzone(mActivity, params, qqShareListener);
                } else {
                    if (mLTShareCallback != null) {
                        int errorCode = 0;
                        mLTShareCallback.LTBaseShareFail(QQType, errorCode);
                        mLTShareCallback = null;
                    }
                }
            }
        });
    }


}
