/*
 * Sina Weibo share channel for the base share framework. Init reads a redirect URL and an app key
 * from the manifest meta-data and registers them with the Weibo SDK. LTBaseSendShare then turns
 * LTShareParams into a WeiboMultiMessage and hands it to the SDK. The result comes back through
 * onActivityResult, which forwards it once to the SDK; the shared WbShareCallback then records a
 * statistics event and relays success or failure to the LTShareCallback saved by the latest send.
 * Init must run before any send because mActivity and mWBAPI are set only there, and the other
 * lifecycle hooks only log.
 */
package com.zenmelin.android.channels.Share.WeiBo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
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
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.HashMap;

public class LTBaseShareWeibo extends LTBaseShare {

    private final String LOG_MSG = " LTBaseShareWeibo >> ";
    /**
     * Scope list passed to AuthInfo in Init, together with the app key and redirect URL read from
     * meta-data.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";

    /**
     * Static, so every instance shares these values; each Init call overwrites them.
     */
    private static String App_KEY = null;
    private static String redirectUrl = null;
    private static boolean SendShareFlag = false;
    /**
     * Replaced on every LTBaseSendShare call, so SDK results always go to the most recent caller.
     */
    public LTShareCallback mLTShareCallback = null;

    private Activity mActivity = null;
    private IWBAPI mWBAPI;


    // 只处理一次分享结果回调
    private boolean isCallback = true;
    /**
     * Handles the SDK result for every share. All three outcomes report the fixed channel code 5,
     * not the channelsType given to LTBaseSendShare.
     */
    private WbShareCallback mWbShareCallback = new WbShareCallback() {
        @Override
        public void onComplete() {
            Logs.i("ltshare", LOG_MSG + " mWbShareCallback onWbShareSuccess ");
            HashMap<String, Object> map = new HashMap<>();
            // Role and VIP levels are added only when role info exists; otherwise the event
            // carries just the channel name and the outcome.
            if (LTBaseDataCollector.getInstance().getRoleInfo() != null) {
                //玩家等级
                map.put("roleLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
                //vip等级
                map.put("roleVipLevel", LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv());
            }
            //渠道名
            map.put("shareChannel", "SinaWeibo");
            //分享事件
            map.put("shareEvent", "Success");
            // The statistics event is sent before the caller is told of success.
            LTStatisticsEntry.getInstance().sendGameInfoLog("117", "sdk-share", map);


            if (null != mLTShareCallback) {
                mLTShareCallback.LTBaseShareSuccess(5);
            }
        }

        @Override
        public void onCancel() {
            Logs.i("ltshare", LOG_MSG + " mWbShareCallback onWbShareCancel ");
            if (null != mLTShareCallback) {
                // Cancel and error are reported the same way, both with 0 as the second argument,
                // so the caller cannot tell them apart.
                mLTShareCallback.LTBaseShareFail(5, 0);
            }
        }

        @Override
        public void onError(UiError uiError) {
            Logs.i("ltshare", LOG_MSG + " mWbShareCallback onWbShareFail ");
            if (null != mLTShareCallback) {
                mLTShareCallback.LTBaseShareFail(5, 0);
            }
        }
    };

    @Override
    public void Init(Activity activity) {
        Logs.i("ltshare", LOG_MSG + " Init ");
        mActivity = activity;
        SendShareFlag = false;


        //从manfiest文件读取渠道商信息
        ApplicationInfo info = null;
        try {
            info = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
                    PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //从meta配置文件读取
        redirectUrl = info.metaData.getString("share_wb_redirectUrl");
        // The app key keeps only the text from index 7 onward. The meta-data value must therefore
        // be at least seven characters long, or substring throws.
        App_KEY = info.metaData.getString("share_wb_appkey").substring(7);

        Logs.i("ltshare", LOG_MSG + " init App_KEY = " + App_KEY);

        // Registration must finish before LTBaseSendShare or onActivityResult use mWBAPI, because
        // those calls depend on the registered app.
        AuthInfo authInfo = new AuthInfo(mActivity, App_KEY, redirectUrl, SCOPE);
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        mWBAPI.registerApp(activity, authInfo);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("ltshare", LOG_MSG + " onCreate ");
    }

    @Override
    public void Destroyed() {
        Logs.i("ltshare", LOG_MSG + " Destroyed ");


    }

    @Override
    public void onStart() {
        Logs.i("ltshare", LOG_MSG + " onStart ");
    }

    @Override
    public void onResume() {
        Logs.i("ltshare", LOG_MSG + " onResume ");


    }

    @Override
    public void onPause() {
        Logs.i("ltshare", LOG_MSG + " onPause ");
    }

    @Override
    public void onStop() {
        Logs.i("ltshare", LOG_MSG + " onStop ");

    }

    @Override
    public void onRestart() {
        Logs.i("ltshare", LOG_MSG + " onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i("ltshare", LOG_MSG + " onConfigurationChanged ");
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Logs.fi("ltshare", LOG_MSG + " onNewIntent  ");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("ltshare", LOG_MSG + " onActivityResult ");
        // Only the first activity result after a send reaches doResultIntent; later results are
        // ignored until LTBaseSendShare sets the flag again.
        if (isCallback) {
            isCallback = false;
            mWBAPI.doResultIntent(data, mWbShareCallback);
        }
    }

    @Override
    public void LTBaseSendShare(int channelsType, LTShareParams shareParams,
                                LTShareCallback callback) {
        Logs.i("ltshare", LOG_MSG + " shareParams = " + shareParams.toString());
        // Re-arms the one-shot guard so the result of this share will be delivered.
        isCallback = true;
        mLTShareCallback = callback;
        SendShareFlag = true;
        // 1. 初始化微博的分享消息
        String newTitle = shareParams.getShareText();
        String smstext = shareParams.getShareText();
        String newWeburl = shareParams.getShareUrl();
        String SharePic = shareParams.getShareImagepath();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // A text object is attached only when text or URL is non-empty, so an image-only share
        // carries no text object.
        if ((!LTSDKUtils.isEmpty(smstext)) || (!LTSDKUtils.isEmpty(newWeburl))) {
            weiboMessage.textObject = getTextObj(newTitle, smstext, newWeburl);
        }
        if (!LTSDKUtils.isEmpty(SharePic)) {
            weiboMessage.imageObject = getImageObj(SharePic);
            // The install check applies only to shares with an image; text-only shares go straight
            // to shareMessage without it.
            boolean isInstalled = mWBAPI.isWBAppInstalled();
            Logs.i("ltshare", LOG_MSG + " LTBaseSendShare isWBAppInstalled = " + isInstalled);
            if (!isInstalled) {
                LTToast.makeText(mActivity, LTRhelperUtil.getString(mActivity, "ltbase_share_Weibo_NoInstallApp"), Toast.LENGTH_SHORT);
                if (null != mLTShareCallback) {
                    // This early failure reports the caller's channelsType, unlike the SDK
                    // callbacks, which always use 5.
                    mLTShareCallback.LTBaseShareFail(channelsType, 0);
                }
                return;
            }
        }
        // Reached by every share that the install check did not stop.
        mWBAPI.shareMessage(weiboMessage, false);
    }


    /**
     * Builds the text object. The title is set only when non-empty. The body is whichever of text
     * and URL is non-null, or their concatenation when both are set: text "abc" and URL "def" give
     * "abcdef". Empty strings are not null, so they are simply concatenated.
     */
    private TextObject getTextObj(String titlestr, String textstr, String urlstr) {
        TextObject textObject = new TextObject();
        if (!LTSDKUtils.isEmpty(titlestr)) {
            textObject.title = titlestr;
        }
        if (urlstr == null) {
            textObject.text = textstr;
        } else if (textstr == null) {
            textObject.text = urlstr;
        } else {
            textObject.text = textstr + urlstr;
        }
        return textObject;
    }

    private ImageObject getImageObj(String strurl) {
        Logs.i("ltshare", LOG_MSG + " getImageObj path = " + strurl);
        ImageObject imageObject = new ImageObject();
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, and that null is
        // what gets set as the image data.
        imageObject.setImageData(BitmapFactory.decodeFile(strurl));
        return imageObject;
    }

    /**
     * These overloads and the two LTBaseSendShareTask variants have empty bodies: calling them
     * shares nothing and never invokes the callback.
     */
    @Override
    public void LTBaseSendShare(LTShareParams shareinfo,
                                LTShareCallback mLTShareCallback2) {


    }

    @Override
    public void LTBaseSendShareTask(int channelsType, String sharepackage,
                                    LTShareParams shareinfo,
                                    LTShareCallback mLTShareCallback2) {


    }

    @Override
    public void LTBaseSendShareTask(String sharepackage, LTShareParams shareinfo,
                                    LTShareCallback mLTShareCallback2) {


    }


}
