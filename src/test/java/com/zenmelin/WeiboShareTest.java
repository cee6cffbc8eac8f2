/*
 * Sends type 5 shares through LTBaseShareWeibo, checks the Intents started for Weibo, feeds
 * answers back through onActivityResult, and reads the outcomes and the statistics events on a
 * local server. setUp points the net init data at that server and writes the picture file before
 * any test shares.
 */
package com.zenmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.zenmelin.android.channels.Share.WeiBo.LTBaseShareWeibo;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTShareParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import usercore.UserCoreServer;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    private final Played played = new Played();
    private UserCoreServer server;
    private Activity activity;
    private LTBaseShareWeibo weibo;
    private String picture;

    @Before
    public void setUp() throws Exception {
        server = Played.statisticsServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        weibo = new LTBaseShareWeibo();
        weibo.Init(activity);
        picture = Played.picture(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        LTBaseDataCollector.getInstance().setNetInitData(null);
    }

    /**
     * Unlike the QQ test, this one does not run the main looper before the started activity is
     * looked up.
     */
    private ShadowActivity.IntentForResult share(String text, String url, String imagePath) {
        LTShareParams params = new LTShareParams();
        params.setShareText(text);
        params.setShareUrl(url);
        params.setShareImagepath(imagePath);
        weibo.LTBaseSendShare(5, params, played);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void sharesReachWeiboAndItsAnswersComeBack() throws Exception {
        Played.install("com.sina.weibo");

        ShadowActivity.IntentForResult text = share("play with me ", "https://example.com/game", null);
        assertEquals("com.sina.weibo", text.intent.getPackage());
        // The text and URL are expected to be joined as given, with no separator added.
        assertEquals("play with me https://example.com/game", text.intent.getStringExtra("text"));
        // errCode 0 is reported as success.
        weibo.onActivityResult(text.requestCode, Activity.RESULT_OK, new Intent().putExtra("errCode", 0));

        ShadowActivity.IntentForResult image = share(null, null, picture);
        byte[] sent = image.intent.getByteArrayExtra("image");
        // The image is sent as bytes; decoding them back must give the 300-pixel width of
        // Played.picture.
        assertEquals(300, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        // errCode 1 with RESULT_CANCELED is reported as a type 5 failure with code 0.
        weibo.onActivityResult(image.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("errCode", 1));

        assertEquals(Arrays.asList("success 5", "fail 5 0"), played.results);
        // Only the one success is expected to produce a statistics event, with channel SinaWeibo.
        Played.await(() -> server.getEvents().size() == 1);
        assertEquals("SinaWeibo", server.getEvents().get(0).getJSONObject("fields").getString("shareChannel"));
    }

    @Test
    public void imageShareWithoutWeiboFails() {
        // With Weibo not installed, an image share starts nothing, shows a toast and fails with
        // code 0.
        assertNull(share("text", null, picture));
        assertEquals("您还没有安装微博客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("fail 5 0"), played.results);
    }
}
