/*
 * Base for share channels, which GameExample loads by class name and drives through Init,
 * LTBaseSendShare and onActivityResult. Results come back through the LTShareCallback passed in,
 * not as return values.
 */
package com.zenmelin.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A share channel. The game calls Init with its Activity, forwards that Activity's lifecycle
 * and onActivityResult, and shares through LTBaseSendShare.
 */
public abstract class LTBaseShare {

    public abstract void Init(Activity activity);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onNewIntent(Intent intent);

    /**
     * GameExample forwards here the request code the channel started the app with, plus a reply
     * intent carrying result, response and errCode extras.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void Destroyed();

    public abstract void LTBaseSendShareTask(String shareTaskId, LTShareParams mShareParams, LTShareCallback mLTShareCallback);

    public abstract void LTBaseSendShareTask(int shareType, String shareTaskId, LTShareParams mShareParams, LTShareCallback mLTShareCallback);

    public abstract void LTBaseSendShare(LTShareParams mShareParams, LTShareCallback mLTShareCallback);

    /**
     * GameExample passes 1, 4 and 5 for its three channels, while WXEntryActivity reports
     * LTShareWeChat.WeChatType back to the callback.
     */
    public abstract void LTBaseSendShare(int shareType, LTShareParams mShareParams, LTShareCallback mLTShareCallback);
}
