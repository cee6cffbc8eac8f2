// Stand-in for the Weibo SDK (the served 11.11.1 lacks shareMessage(WeiboMultiMessage, boolean)): only what LTBaseShareWeibo calls.
// shareMessage starts Weibo's share Activity for a result, the message in its extras ("title",
// "text", "image"); Weibo answers with an Intent whose extra "errCode" is 0 (done), 1 (cancelled)
// or another code with "errMsg" (failed).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_SHARE = 10001;

    public static IWBAPI createWBAPI(final Activity activity) {
        return new IWBAPI() {
            private AuthInfo mAuthInfo;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                mAuthInfo = authInfo;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // The clientOnly argument is ignored in this stub, and every share goes to the Weibo
            // app by an Intent. In the Weibo SDK, false lets the share fall back to a web page
            // when the app cannot take it.
            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE);
                if (mAuthInfo != null) {
                    intent.putExtra("appKey", mAuthInfo.appKey).putExtra("redirectUrl", mAuthInfo.redirectUrl);
                }
                if (message.textObject != null) {
                    intent.putExtra("title", message.textObject.title).putExtra("text", message.textObject.text);
                }
                if (message.imageObject != null) {
                    intent.putExtra("image", message.imageObject.imageData);
                }
                activity.startActivityForResult(intent, REQUEST_SHARE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                int errCode = data == null ? 1 : data.getIntExtra("errCode", 1);
                if (errCode == 0) {
                    callback.onComplete();
                } else if (errCode == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(errCode, data.getStringExtra("errMsg"), null));
                }
            }
        };
    }
}
