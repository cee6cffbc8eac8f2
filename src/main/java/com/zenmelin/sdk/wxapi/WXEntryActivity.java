/*
 * Takes WeChat's answer intent, hands it to the WeChat API, which calls onResp, and then finishes
 * at once. onResp takes the callback that LTShareWeChat stored for the last WeChat share and
 * reports success, or the error code, with LTShareWeChat.WeChatType.
 */
package com.zenmelin.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.zenmelin.android.channels.Share.WeChat.LTShareWeChat;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.utils.Log.Logs;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers a share here; the answer goes to the callback of the last WeChat share.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, LTShareWeChat.App_ID, false).handleIntent(getIntent(), this);
        // Finishes right after handling the intent, so nothing stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logs.i("ltshare", "WXEntryActivity onResp errCode = " + resp.errCode);
        LTShareCallback callback = LTShareWeChat.mLTShareCallback;
        // Cleared before it is used, so one stored callback gets at most one answer; a later
        // answer finds null and is only logged.
        LTShareWeChat.mLTShareCallback = null;
        if (callback != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.LTBaseShareSuccess(LTShareWeChat.WeChatType);
            } else {
                callback.LTBaseShareFail(LTShareWeChat.WeChatType, resp.errCode);
            }
        }
    }
}
