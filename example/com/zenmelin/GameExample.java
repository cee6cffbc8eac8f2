/*
 * Drives the SDK the way a game would and prints each outcome instead of asserting it. run first
 * fills the process-wide LTBaseDataCollector and sets up the apps, then walks three share
 * channels, a Geetest verification and two Alipay classes in turn. Each step waits on its callback
 * before the next one begins. Share results collect in the shared played callback, and
 * verification and payment results collect in StringBuilders that the anonymous callbacks append
 * to.
 */
package com.zenmelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenmelin.android.channels.Verification.Geetest.ZenmeLin_Verification_Geetest;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPayWebView;
import com.zenmelin.sdk.base.Pay.Official.chargtype.LTOfficialPayAlipaySDK;
import com.zenmelin.sdk.base.Pay.Official.chargtype.LTOfficialPayNewAlipaySDK;
import com.zenmelin.sdk.base.Verification.LTVerificationCallback;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.share.LTBaseShare;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import usercore.UserCoreServer;

/**
 * The start command's example (not a test): Robolectric plays the host and starts the SDK from the
 * manifest; this plays the game and the QQ, WeChat and Weibo apps, and prints what comes back.
 * -Dshare.flag, share.title, share.text, share.url, share.image, verify.extend and order.id change
 * what the game hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * One callback object serves all three channels; its results list is cleared before each
     * share.
     */
    private final Played played = new Played();

    @Test
    public void run() throws Exception {
        System.out.println("== SDK start");
        // Prints what the SDK's start logged under its tag; Logs.i and Logs.e only reach this log
        // while Logs.isShowLog is on, while Logs.fi always does.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LTBaseSDKLog")) {
            System.out.println("   " + item.msg);
        }

        // Its user-core and statistics addresses go into the net init data, so the statistics
        // events from the shares arrive here and are counted at the end.
        UserCoreServer server = new UserCoreServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must come before the shares and payments: without it getChargeInfo() would be null when
        // the order is built below, and LTStatisticsEntry would find no statistics address and
        // only log its events.
        handInGameData(activity, server);
        // Runs before the share loop so the QQ, Weibo and WeChat packages are in place when a
        // channel is asked to share.
        playInstalledApps();

        System.out.println("== Share");
        // Each row holds a channel's package, its class name and the shareType handed to
        // LTBaseSendShare.
        String[][] channels = {
                {new com.zenmelin.android.channels.Share.QQ.Info.LTShare_Channels_Info().getPackageName(),
                        new com.zenmelin.android.channels.Share.QQ.Info.LTShare_Channels_Info().getClassName(), "1"},
                {new com.zenmelin.android.channels.Share.WeChat.info.LTShare_Channels_Info().getPackageName(),
                        new com.zenmelin.android.channels.Share.WeChat.info.LTShare_Channels_Info().getClassName(), "4"},
                {new com.zenmelin.android.channels.Share.WeiBo.info.LTShare_Channels_Info().getPackageName(),
                        new com.zenmelin.android.channels.Share.WeiBo.info.LTShare_Channels_Info().getClassName(), "5"},
        };
        for (String[] channel : channels) {
            // The class is found by name and built with its public no-argument constructor; a
            // class that is not an LTBaseShare fails the cast here.
            LTBaseShare share = (LTBaseShare) Class.forName(channel[0] + "." + channel[1]).newInstance();
            share.Init(activity);
            // Cleared so the wait below ends on this channel's answer, not on the previous one's.
            played.results.clear();
            share.LTBaseSendShare(Integer.parseInt(channel[2]), shareParams(activity), played);
            // Runs the work posted to the main looper so that any activity the channel starts is
            // recorded before answerAsTheApp looks for it.
            shadowOf(Looper.getMainLooper()).idle();
            answerAsTheApp(activity, share);
            Played.await(() -> !played.results.isEmpty());
            System.out.println("   " + channel[1] + ": " + played.results);
        }
        // At least two events are expected once the shares have run; they are sent on their own
        // threads, so they are awaited rather than read at once.
        Played.await(() -> server.getEvents().size() >= 2);
        System.out.println("   statistics events at the server: " + server.getEvents());

        System.out.println("== Geetest verification");
        StringBuilder verification = new StringBuilder();
        ZenmeLin_Verification_Geetest geetest = new ZenmeLin_Verification_Geetest();
        geetest.Init(activity);
        geetest.startVerification(System.getProperty("verify.extend", "extend-from-game"), new LTVerificationCallback() {
            @Override
            public void LTBaseVerificationSuccess(String extend) {
                verification.append("LTBaseVerificationSuccess(").append(extend).append(")");
            }

            @Override
            public void LTBaseVerificationFail(int errorCode, String extend) {
                verification.append("LTBaseVerificationFail(").append(errorCode).append(", ").append(extend).append(")");
            }
        });
        Played.await(() -> verification.length() > 0);
        System.out.println("   " + verification);

        System.out.println("== Alipay");
        StringBuilder payment = new StringBuilder();
        // Registered before any payment, because LTBaseUnionCallBack hands results on only while a
        // callback is set.
        LTBaseUnionCallBack.setPayCallback(new LTBaseUnionCallBack.LTPayCallback() {
            @Override
            public void onPaySuccess() {
                payment.append("PaymentSuccess");
            }

            @Override
            public void onPayOrderSuccess() {
                payment.append("PaymentOrderSuccess");
            }

            @Override
            public void onPayFail(int errorCode) {
                payment.append("PaymentFail(").append(errorCode).append(")");
            }
        });
        // The out_trade_no is the order id from the charge info; AlipayPayTest shows the old
        // Alipay class answers fail 102 when the two differ, e.g. order-2 against order-1.
        JSONObject order = new JSONObject().put("alipayData",
                "out_trade_no=\"" + LTBaseDataCollector.getInstance().getChargeInfo().getOrderId() + "\"&total_fee=\"6.00\"");
        // Round 0 pays through LTOfficialPayAlipaySDK and round 1 through
        // LTOfficialPayNewAlipaySDK, both with the same order.
        for (int i = 0; i < 2; i++) {
            payment.setLength(0);
            LTOfficialPayWebView payDialog = new LTOfficialPayWebView(activity);
            payDialog.show();
            // Both dialogs are open as a game would have them; AlipayPayTest checks that the pay
            // classes close the loading dialog.
            LTLoading.show_Loading(activity);
            if (i == 0) {
                new LTOfficialPayAlipaySDK().Pay(order, payDialog);
            } else {
                new LTOfficialPayNewAlipaySDK().Pay(order, payDialog);
            }
            Played.await(() -> payment.length() > 0);
            System.out.println("   " + (i == 0 ? "LTOfficialPayAlipaySDK: " : "LTOfficialPayNewAlipaySDK: ") + payment);
        }
        server.stop();
    }

    private void handInGameData(Activity activity, UserCoreServer server) {
        LTBaseDataCollector collector = LTBaseDataCollector.getInstance();
        collector.setmActivity(activity);
        LTRoleInfo role = new LTRoleInfo();
        role.setRoleLv("30");
        role.setRoleVipLv("2");
        collector.setRoleInfo(role);
        LTUserInfo user = new LTUserInfo();
        user.setUserID("user-1");
        collector.setUserInfo(user);
        LTInitDataInfo local = new LTInitDataInfo();
        local.setServiceId("1001");
        local.setChannelId("2");
        local.setDeviceGroupId("3");
        local.setLocaleId("4");
        collector.setLocalInitData(local);
        LTInitDataInfo net = new LTInitDataInfo();
        net.setSessionId("session-1");
        net.setUserCoreUrl(server.getUserCoreUrl());
        net.setStatisticsUrl(server.getStatisticsUrl());
        collector.setNetInitData(net);
        LTChargeInfo charge = new LTChargeInfo();
        // -Dorder.id replaces the default, and that value also becomes the out_trade_no in run.
        charge.setOrderId(System.getProperty("order.id", "order-1"));
        collector.setChargeInfo(charge);
    }

    private LTShareParams shareParams(Activity activity) throws Exception {
        LTShareParams params = new LTShareParams();
        // Each field falls back to a default when its system property is unset, e.g. shareFlag
        // becomes "link".
        params.setShareFlag(System.getProperty("share.flag", "link"));
        params.setShareTitle(System.getProperty("share.title", "Come and play"));
        params.setShareText(System.getProperty("share.text", "I reached level 30"));
        params.setShareUrl(System.getProperty("share.url", "https://example.com/game"));
        String image = System.getProperty("share.image");
        if (image == null) {
            image = Played.picture(activity);
        }
        params.setShareImagepath(image);
        return params;
    }

    private void playInstalledApps() throws Exception {
        Played.install("com.tencent.mobileqq");
        Played.install("com.sina.weibo");
        Played.installWeChat();
    }

    /** Each app answers a share that reached it as done; the game forwards the answer to the channel. */
    private void answerAsTheApp(Activity activity, LTBaseShare share) {
        // Takes the next activity started for result and removes it from the shadow; null means
        // this channel started none, so there is nothing to answer.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        if (sent == null) {
            return;
        }
        // A share sent to the WeChat package is answered by starting WXEntryActivity with the
        // intent from Played.weChatAnswer(0); its onCreate hands that intent to the WeChat API,
        // which calls onResp.
        if (sent.intent.getComponent() != null && "com.tencent.mm".equals(sent.intent.getComponent().getPackageName())) {
            Robolectric.buildActivity(WXEntryActivity.class, Played.weChatAnswer(0)).setup();
        } else {
            // Every other app's reply goes to the channel's own onActivityResult, with the request
            // code the channel started it with.
            Intent answer = new Intent().putExtra("result", "complete").putExtra("response", "{\"ret\":0}").putExtra("errCode", 0);
            share.onActivityResult(sent.requestCode, Activity.RESULT_OK, answer);
        }
    }
}
