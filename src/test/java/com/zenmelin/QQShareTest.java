/*
 * Sends text, image and link shares through LTShareQQ, checks the Intents it starts for QQ, feeds
 * QQ-style answers back through onActivityResult, and reads both the results list and the
 * statistics events posted to a local server. share() is the one path into the channel: it builds
 * LTShareParams, calls LTBaseSendShare with Played as the callback, runs the main looper, and
 * returns the next activity started for a result, or null when none was started.
 */
package com.zenmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenmelin.android.channels.Share.QQ.LTShareQQ;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTShareParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import usercore.UserCoreServer;

@RunWith(RobolectricTestRunner.class)
public class QQShareTest {

    private final Played played = new Played();
    private UserCoreServer server;
    private Activity activity;
    private LTShareQQ qq;

    @Before
    public void setUp() throws Exception {
        server = Played.statisticsServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        qq = new LTShareQQ();
        qq.Init(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        LTBaseDataCollector.getInstance().setNetInitData(null);
    }

    private ShadowActivity.IntentForResult share(int shareType, String flag, String text, String imagePath) {
        LTShareParams params = new LTShareParams();
        params.setShareFlag(flag);
        params.setShareTitle("title");
        params.setShareText(text);
        params.setShareImagepath(imagePath);
        params.setShareUrl("https://example.com/game");
        qq.LTBaseSendShare(shareType, params, played);
        // Runs any work the channel posted to the main looper before the started activity is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void sharesReachQQAndItsAnswersComeBack() throws Exception {
        Played.install("com.tencent.mobileqq");

        ShadowActivity.IntentForResult toQQ = share(1, "text", "hello QQ", null);
        assertEquals("com.tencent.mobileqq", toQQ.intent.getPackage());
        assertEquals(1, toQQ.intent.getIntExtra("req_type", 0));
        assertEquals("hello QQ", toQQ.intent.getStringExtra("summary"));
        qq.onActivityResult(toQQ.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("result", "complete").putExtra("response", "{\"ret\":0}"));

        // Share type 2 with null text: the summary is expected to be a single space, and the image
        // path to arrive as a one-item imageUrl list.
        ShadowActivity.IntentForResult toQzone = share(2, "textimage", null, "/sdcard/pic.png");
        assertEquals(Collections.singletonList("/sdcard/pic.png"), toQzone.intent.getStringArrayListExtra("imageUrl"));
        assertEquals(" ", toQzone.intent.getStringExtra("summary"));
        // A complete answer with no response extra still counts as success.
        qq.onActivityResult(toQzone.requestCode, Activity.RESULT_OK, new Intent().putExtra("result", "complete"));

        ShadowActivity.IntentForResult cancelled = share(1, "link", "a link", null);
        assertEquals("https://example.com/game", cancelled.intent.getStringExtra("targetUrl"));
        // A cancel answer is expected to come out as "fail 1 0", with error code 0.
        qq.onActivityResult(cancelled.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("result", "cancel"));

        assertEquals(Arrays.asList("success 1", "success 2", "fail 1 0"), played.results);
        // Statistics events reach the server asynchronously, so the test waits for the two that
        // the two successes should bring.
        Played.await(() -> server.getEvents().size() == 2);
        for (JSONObject event : server.getEvents()) {
            assertEquals("117", event.getString("id"));
            assertEquals("Success", event.getJSONObject("fields").getString("shareEvent"));
        }
        // The type 1 share and the type 2 share must report different shareChannel values.
        assertEquals(2, server.getEvents().stream()
                .map(e -> e.optJSONObject("fields").optString("shareChannel")).distinct().count());
    }

    @Test
    public void withoutQQOrTencentTheShareFails() {
        // With QQ not installed, no activity is started and a toast is shown instead.
        assertEquals(null, share(1, "text", "hello", null));
        assertEquals("您还没有安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // An LTShareQQ that was never given Init, called with empty params, is also expected to
        // fail with code 0.
        new LTShareQQ().LTBaseSendShare(2, new LTShareParams(), played);
        assertEquals(Arrays.asList("fail 1 0", "fail 2 0"), played.results);
    }
}
