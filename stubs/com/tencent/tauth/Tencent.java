// Stand-in for the QQ SDK (not served by any registry): only what LTShareQQ calls.
// A share starts QQ's share Activity for a result with the Bundle in its extras; QQ answers with
// an Intent whose extra "result" is complete (and "response", QQ's JSON), cancel or error
// ("error_code", "error_msg").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String mAppId;
    private final String mAuthority;

    private Tencent(String appId, String authority) {
        mAppId = appId;
        mAuthority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The listener is ignored by all three share methods in this stub, unlike the QQ SDK, which
     * reports invalid share parameters to it. Here results reach a listener only through
     * onActivityResultData or handleResultData.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, "shareToQQ", REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, "shareToQzone", REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, "publishToQzone", REQUEST_QZONE_SHARE);
    }

    private void startShare(Activity activity, Bundle params, String action, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtras(params)
                .putExtra("action", action)
                .putExtra("appid", mAppId)
                .putExtra("file_authority", mAuthority);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        handleResultData(data, listener);
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String result = data == null ? null : data.getStringExtra("result");
        if ("complete".equals(result)) {
            String response = data.getStringExtra("response");
            try {
                listener.onComplete(new JSONObject(response == null ? "{}" : response));
            } catch (Exception e) {
                listener.onError(new UiError(-4, "bad response", response));
            }
        } else if ("error".equals(result)) {
            listener.onError(new UiError(data.getIntExtra("error_code", -6), data.getStringExtra("error_msg"), null));
        } else {
            listener.onCancel();
        }
    }
}
