/*
 * Runs ZenmeLin_Verification_Geetest end to end against a local UserCoreServer, with
 * GT3GeetestUtils answering the captcha itself, and records each callback outcome as a string such
 * as "success extend-1". setUp stores local and net init data in the LTBaseDataCollector
 * singleton, with the user-core URL naming the server, then calls Init with a Robolectric
 * activity. Each test starts a verification and pumps the main looper with Played.await until an
 * outcome arrives. tearDown stops the server and clears the net init data, so the singleton
 * carries nothing into the next test.
 */
package com.zenmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenmelin.android.channels.Verification.Geetest.ZenmeLin_Verification_Geetest;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Verification.LTVerificationCallback;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import usercore.UserCoreServer;

@RunWith(RobolectricTestRunner.class)
public class GeetestVerificationTest {

    /**
     * The callback fills this list and Played.await polls it; a CopyOnWriteArrayList can be read
     * while another thread adds to it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final LTVerificationCallback callback = new LTVerificationCallback() {
        @Override
        public void LTBaseVerificationSuccess(String extend) {
            results.add("success " + extend);
        }

        @Override
        public void LTBaseVerificationFail(int errorCode, String extend) {
            results.add("fail " + errorCode + " " + extend);
        }
    };
    private UserCoreServer server;
    private LTInitDataInfo netInitData;
    private ZenmeLin_Verification_Geetest geetest;

    @Before
    public void setUp() throws Exception {
        server = new UserCoreServer();
        LTInitDataInfo localInitData = new LTInitDataInfo();
        localInitData.setServiceId("1001");
        localInitData.setChannelId("2");
        localInitData.setDeviceGroupId("3");
        localInitData.setLocaleId("4");
        netInitData = new LTInitDataInfo();
        netInitData.setSessionId("session-1");
        // netInitData is kept in a field so that challengeTheServerDidNotIssueIsRefused can
        // repoint the user-core URL after a verification has started.
        netInitData.setUserCoreUrl(server.getUserCoreUrl());
        LTBaseDataCollector.getInstance().setLocalInitData(localInitData);
        LTBaseDataCollector.getInstance().setNetInitData(netInitData);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        geetest = new ZenmeLin_Verification_Geetest();
        geetest.Init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        LTBaseDataCollector.getInstance().setNetInitData(null);
    }

    @Test
    public void verificationPassesThroughTheUserCoreServer() throws Exception {
        geetest.startVerification("extend-1", callback);
        Played.await(() -> !results.isEmpty());
        assertEquals("[success extend-1]", results.toString());
    }

    @Test
    public void challengeTheServerDidNotIssueIsRefused() throws Exception {
        geetest.startVerification("extend-2", callback);
        // API1 is answered once its result waits on the main looper; API2 then goes to a server
        // that never issued that challenge.
        long end = System.currentTimeMillis() + 10000;
        // Waits, without running the looper, until something is queued on the main looper, so the
        // API1 result stays pending while the URL is swapped; gives up after 10 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        UserCoreServer other = new UserCoreServer();
        netInitData.setUserCoreUrl(other.getUserCoreUrl());
        try {
            Played.await(() -> !results.isEmpty());
        } finally {
            other.stop();
        }
        // API2 sent to a server that never issued the challenge is expected to end as failure code
        // 1.
        assertEquals("[fail 1 extend-2]", results.toString());
    }

    @Test
    public void withoutNetInitDataVerificationFails() throws Exception {
        // With no net init data in the collector, the expected outcome is failure code 5.
        LTBaseDataCollector.getInstance().setNetInitData(null);
        geetest.startVerification("extend-3", callback);
        Played.await(() -> !results.isEmpty());
        assertEquals("[fail 5 extend-3]", results.toString());
    }
}
