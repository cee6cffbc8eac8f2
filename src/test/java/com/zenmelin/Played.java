/*
 * Helpers shared by the channel tests. Played is itself the share callback and writes each outcome
 * as "success <type>" or "fail <type> <code>", so that format is part of every results assertion.
 * The static methods set up what a channel looks for: an installed package, WeChat with the
 * signature its SDK checks, a WeChat reply Intent, a statistics server named in the net init data
 * and a picture file. await pumps the main looper until a condition holds.
 */
package com.zenmelin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenmelin.android.channels.Share.WeChat.LTShareWeChat;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.share.LTShareCallback;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import usercore.UserCoreServer;

/**
 * What the tests play: an installed app, the main looper running until an answer comes, and a
 * share callback that writes down what it hears.
 */
class Played implements LTShareCallback {

    /**
     * A CopyOnWriteArrayList, so outcomes added on any thread can be read by await's condition and
     * by the assertions without locking.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    @Override
    public void LTBaseShareSuccess(int shareType) {
        results.add("success " + shareType);
    }

    @Override
    public void LTBaseShareFail(int shareType, int errorCode) {
        results.add("fail " + shareType + " " + errorCode);
    }

    /**
     * Sets only the package name, with no signature; that is all the QQ and Weibo tests need for
     * the app to count as installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat, signed with the certificate that the WeChat SDK checks. */
    static void installWeChat() throws Exception {
        // Reads the SDK's private static certificate by reflection, so the installed signature
        // matches what the SDK compares against without its value being copied here.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The Intent that WeChat sends back to the app's WXEntryActivity, built by the SDK's own sender. */
    static Intent weChatAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + LTShareWeChat.App_ID;
        args.bundle = bundle;
        // send starts an activity on the application, which Robolectric only records;
        // getNextStartedActivity removes it from that record and returns it, so a test can hand it
        // to WXEntryActivity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A user-core server stand-in that the net init data names as the statistics address. */
    static UserCoreServer statisticsServer() throws IOException {
        UserCoreServer server = new UserCoreServer();
        LTInitDataInfo netInitData = new LTInitDataInfo();
        // Only the statistics URL is set, and the new object replaces any net init data in the
        // singleton, so tests that use this must clear it in tearDown.
        netInitData.setStatisticsUrl(server.getStatisticsUrl());
        LTBaseDataCollector.getInstance().setNetInitData(netInitData);
        return server;
    }

    /** A 300x200 picture in the files folder; its path. */
    static String picture(Context context) throws IOException {
        // With a fixed file name, each call overwrites the previous picture.
        File file = new File(context.getFilesDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 300x200 bitmap; PNG is lossless, so the quality of 100 has no effect, and
            // WeiboShareTest checks the width of 300 after decoding.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // On timeout it returns quietly, so the caller's next assertion is what fails; idle runs
        // the tasks due on the main looper, and the sleep gives background threads time to post.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
