/*
 * Shares text, an image or a web link to WeChat through the WeChat open SDK, as one share channel
 * built on LTBaseShare. Init reads the app ID from the manifest meta-data, then creates and
 * registers the IWXAPI client that every send depends on. LTBaseSendShare stores the callback and
 * share type in static fields and checks the client and the WeChat installation. It then
 * dispatches on the share flag to one of three builders. Each builder wraps a media object in a
 * WXMediaMessage, may attach a 150x150 JPEG thumbnail, and sends a SendMessageToWX request whose
 * scene depends on the share type.
 */
package com.zenmelin.android.channels.Share.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTBaseShare;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTToast;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class LTShareWeChat extends LTBaseShare {
    private final String LOG_MSG = " LTShareWeChat >> ";
    private Activity mActivity;
    /**
     * Edge length in pixels that thumbnail bitmaps are scaled to before encoding.
     */
    private final int THUMB_SIZE = 150;
    /**
     * Replaced by Init with the manifest value; the initial string only remains if Init is never
     * called.
     */
    public static String App_ID = "WECHAT_APP_ID_PLACEHOLDER";
    /**
     * Static, so each call to LTBaseSendShare overwrites the share type and callback kept here for
     * the whole class.
     */
    public static int WeChatType;
    public static LTShareCallback mLTShareCallback;
    /**
     * Null until Init runs; while it is null, LTBaseSendShare reports failure instead of sending.
     */
    private IWXAPI wx_api;

    /**
     * All lifecycle hooks below are no-ops; the channel keeps no state that needs them.
     */
    @Override
    public void Destroyed() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }


    @Override
    public void onRestart() {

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
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Must run before any share. Reads meta-data key "share_wx_appid" from the application's
     * manifest entry; String.valueOf turns a missing key into the text "null", which is then used
     * as the app ID. The client is created with its third argument true and registered with WeChat
     * under that ID.
     */
    public void Init(Activity activity) {
        Logs.i("ltshare", " LTShareWeChat >>  Init ");
        mActivity = activity;
        ApplicationInfo appInfo = null;
        try {
            appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        App_ID = String.valueOf(appInfo.metaData.get("share_wx_appid"));
        Logs.i("ltshare", " LTShareWeChat >>  LTShareWeChat App_ID = " + App_ID);
        wx_api = WXAPIFactory.createWXAPI(mActivity, App_ID, true);
        wx_api.registerApp(App_ID);
    }

    @Override
    public void LTBaseSendShare(int ShareType, LTShareParams mLTShareParams, LTShareCallback mLTShareCallback) {
        // The callback and type are stored before any check, so the static fields refer to this
        // request even when it fails below.
        LTShareWeChat.mLTShareCallback = mLTShareCallback;
        WeChatType = ShareType;
        // Failure code 0 is passed on every failure path in this method, whatever the cause.
        if (wx_api == null) {
            Logs.e("ltshare", "微信 初始化失败");
            if (LTShareWeChat.mLTShareCallback != null) {
                LTShareWeChat.mLTShareCallback.LTBaseShareFail(ShareType, 0);
            }
            return;
        }
        // When WeChat is not installed, the user also sees a localized toast before the failure
        // callback.
        if (!wx_api.isWXAppInstalled()) {
            Logs.e("ltshare", "设备没有安装微信");
            LTToast.makeText(mActivity, LTRhelperUtil.getString(mActivity, "ltbase_share_Wechat_NoInstallApp"), Toast.LENGTH_SHORT);
            if (LTShareWeChat.mLTShareCallback != null) {
                LTShareWeChat.mLTShareCallback.LTBaseShareFail(ShareType, 0);
            }
            return;
        }
        String ShareFlag = mLTShareParams.getShareFlag();
        String shareText = mLTShareParams.getShareText();
        String ShareUrl = mLTShareParams.getShareUrl();
        String shareImagepath = mLTShareParams.getShareImagepath();
        String shareTitle = mLTShareParams.getShareTitle();
        String shareThumbImage = mLTShareParams.getShareThumbImage();
        String filepath = shareImagepath;

        // A local image path is turned into a content URI string so WeChat can read it; if the
        // file does not exist, getFileUri returns null, which makes a "textimage" share fail
        // below.
        if (!LTSDKUtils.isEmpty(shareImagepath)) {
            filepath = getFileUri(LTBaseDataCollector.getInstance().getmActivity(), new File(shareImagepath));
        }
        Logs.i("ltshare", " FileUri imagpath:" + filepath);


        // Dispatch on the flag: "text" needs non-empty text, "textimage" needs a resolvable image,
        // and "link" needs a URL; an empty or any other flag fails. For example, flag "link" with
        // a URL set and no text sends a webpage whose description is blank.
        if (!LTSDKUtils.isEmpty(ShareFlag) && ShareFlag.equals("text")) {
            if (!LTSDKUtils.isEmpty(shareText)) {
                weixinsharetext(ShareType, shareTitle, shareText);
            } else if (LTShareWeChat.mLTShareCallback != null) {
                LTShareWeChat.mLTShareCallback.LTBaseShareFail(ShareType, 0);
            }
        } else if (!LTSDKUtils.isEmpty(ShareFlag) && ShareFlag.equals("textimage")) {
            if (!LTSDKUtils.isEmpty(filepath)) {
                String descption = shareText;
                if (LTSDKUtils.isEmpty(shareText)) {
                    descption = "";
                }
                weixinshareimage(ShareType, descption, filepath, shareThumbImage);
            } else if (LTShareWeChat.mLTShareCallback != null) {
                LTShareWeChat.mLTShareCallback.LTBaseShareFail(ShareType, 0);
            }
        } else if (!LTSDKUtils.isEmpty(ShareFlag) && ShareFlag.equals("link")) {
            if (!LTSDKUtils.isEmpty(ShareUrl)) {
                // The raw file path, not the content URI, is passed as the thumbnail source
                // because it is decoded locally with BitmapFactory.
                weixinshareweb(ShareType, ShareUrl, shareTitle, shareText, shareImagepath);
            } else if (LTShareWeChat.mLTShareCallback != null) {
                LTShareWeChat.mLTShareCallback.LTBaseShareFail(ShareType, 0);
            }
        } else if (LTShareWeChat.mLTShareCallback != null) {
            LTShareWeChat.mLTShareCallback.LTBaseShareFail(ShareType, 0);
        }
    }

    /**
     * Builds a webpage message; a null or empty title and description become "". A thumbnail is
     * added only if thumbpath decodes; otherwise the link is still sent without one.
     */
    private void weixinshareweb(int ShareType, String ShareUrl, String title, String descption, String thumbpath) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (title == null || title.equals("")) {
            msg.title = "";
        }
        msg.description = descption;
        if (descption == null || descption.equals("")) {
            msg.description = "";
        }

        if (!LTSDKUtils.isEmpty(thumbpath)) {
            Bitmap bmp = BitmapFactory.decodeFile(thumbpath);
            if (bmp != null) {
                Logs.i("ltshare", "share thumbBmp  原始 = " + bmp.getByteCount() + " getWidth = " + bmp.getWidth() + " getHeight = " + bmp.getHeight());
                // Scaling ignores aspect ratio: a 300x200 image becomes 150x150 and is stretched,
                // while a bitmap already 150x150 is kept as is. The source is recycled once
                // replaced.
                if(bmp.getWidth() != THUMB_SIZE || bmp.getHeight() != THUMB_SIZE) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    bmp.recycle();
                    bmp = thumbBmp;
                }
                Logs.i("ltshare","share thumbBmp = " + bmp.getByteCount() + " getWidth = " + bmp.getWidth() + " getHeight = " + bmp.getHeight());
                msg.thumbData = bmpToByteArray(bmp, true);
                Logs.i("ltshare","share thumbBmp msg.thumbData = " + msg.thumbData.length);
            } else {
                Logs.i("ltshare","share thumbBmp  bmp = null");
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Set after req.message is assigned, but msg is the same object, so the extra string still
        // goes with the request.
        msg.messageExt = "messageExt";
        // Share type 4 posts to the Moments timeline; any other value sends to a chat session.
        req.scene = ShareType == 4 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wx_api.sendReq(req);
    }

    /**
     * Text share: the text is both the object content and the message description.
     */
    private void weixinsharetext(int ShareType, String title, String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = title;
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = ShareType == 4 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        wx_api.sendReq(req);
    }

    /**
     * Image share: filepath is the content URI string from getFileUri; the thumbnail, if any, is
     * built exactly as for web shares.
     */
    private void weixinshareimage(int ShareType, String descption, String filepath, String thumbpath) {
        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(filepath);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = descption;
        if (!LTSDKUtils.isEmpty(thumbpath)) {
            Bitmap bmp = BitmapFactory.decodeFile(thumbpath);
            if (bmp != null) {
                Logs.i("ltshare","share thumbBmp  原始 = " + bmp.getByteCount() + " getWidth = " + bmp.getWidth() + " getHeight = " + bmp.getHeight());
                if(bmp.getWidth() != THUMB_SIZE || bmp.getHeight() != THUMB_SIZE) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    bmp.recycle();
                    bmp = thumbBmp;
                }
                Logs.i("ltshare","share thumbBmp = " + bmp.getByteCount() + " getWidth = " + bmp.getWidth() + " getHeight = " + bmp.getHeight());

                msg.thumbData = bmpToByteArray(bmp, true);
                Logs.i("ltshare","share thumbBmp msg.thumbData = " + msg.thumbData.length);
            } else {
                Logs.i("ltshare","share thumbBmp  bmp = null");
            }
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = ShareType == 4 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // 调用api接口发送数据到微信
        wx_api.sendReq(req);
    }

    /**
     * Crops to a square of the shorter side taken from the top-left corner, draws it into an
     * RGB_565 bitmap, and encodes that as JPEG at quality 100. A 150x150 input is kept whole; a
     * 200x120 input would keep its left 120x120. The working bitmap is always recycled, and the
     * input is recycled when needRecycle is true, so callers passing true must not reuse it.
     */
    private byte[] bmpToByteArray(final Bitmap bmp,
                                  final boolean needRecycle) {
        Bitmap newBmp = null;
        // Crop to a square of the shorter side
        int width = bmp.getHeight()>bmp.getWidth()?bmp.getWidth():bmp.getHeight();
        int height = bmp.getHeight()>bmp.getWidth()?bmp.getWidth():bmp.getHeight();
        newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height),
                null);
        if (needRecycle) {
            bmp.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        newBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        newBmp.recycle();
        byte[] byteArray = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        return byteArray;
    }

    /**
     * Appends the current time in milliseconds to the type, for example "text" followed by the
     * millisecond digits, so requests sent in different milliseconds get distinct transaction IDs;
     * a null type yields just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Maps an existing file to a content URI under the authority packageName + ".fileprovider",
     * which must match a FileProvider declared by the app, and grants WeChat's package read access
     * to it. Returns null for a null or missing file.
     */
    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } else {
            return null;
        }
    }



    /**
     * Both task variants and the two-argument send are empty; only the three-argument
     * LTBaseSendShare performs a share.
     */
    @Override
    public void LTBaseSendShareTask(String ShareFlag, LTShareParams mLTShareParams, LTShareCallback mLTShareCallback) {

    }

    @Override
    public void LTBaseSendShareTask(int ShareType, String ShareFlag, LTShareParams mLTShareParams, LTShareCallback mLTShareCallback) {

    }

    @Override
    public void LTBaseSendShare(LTShareParams mLTShareParams, LTShareCallback mLTShareCallback) {

    }
}
