/*
 * Sends shares through LTShareWeChat and checks the Intents it starts for WeChat. It then plays
 * WeChat's replies by building WXEntryActivity with the Intents from Played.weChatAnswer, and
 * reads the outcomes in Played. setUp stores a fresh activity in LTBaseDataCollector and makes a
 * new LTShareWeChat. WeChat counts as present only after Played.installWeChat.
 */
package com.zenmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenmelin.android.channels.Share.WeChat.LTShareWeChat;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

// Native graphics, so that a thumb is decoded only from a real picture file.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    private final Played played = new Played();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private LTShareWeChat share;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTBaseDataCollector.getInstance().setmActivity(activity);
        share = new LTShareWeChat();
    }

    private LTShareParams params(String flag, String text, String url, String imagePath) {
        LTShareParams params = new LTShareParams();
        params.setShareFlag(flag);
        params.setShareTitle("My title");
        params.setShareText(text);
        params.setShareUrl(url);
        params.setShareImagepath(imagePath);
        return params;
    }

    @Test
    public void sharesReachWeChatAndItsAnswerReachesTheCallback() throws Exception {
        Played.installWeChat();
        share.Init(activity);

        // Type 1 is expected to go to a chat (WXSceneSession), and type 4 below to the timeline.
        share.LTBaseSendShare(1, params("text", "Hello friends", null, null), played);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(MMessageActV2.MM_MSG_ENTRY_CLASS_NAME, sent.getComponent().getClassName());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("Hello friends", sent.getStringExtra("_wxtextobject_text"));

        // The link share with a picture must carry non-empty thumb data, which native graphics
        // decodes from the real PNG file.
        share.LTBaseSendShare(4, params("link", "My text", "https://example.com/game", Played.picture(activity)), played);
        sent = shadowOf(app).getNextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("My title", sent.getStringExtra("_wxobject_title"));
        assertEquals("https://example.com/game", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        byte[] thumb = sent.getByteArrayExtra("_wxobject_thumbdata");
        assertTrue("no thumbnail", thumb != null && thumb.length > 0);
        // No outcome yet: the callback hears only WeChat's reply.
        assertTrue(played.results.isEmpty());

        // The OK reply is reported as "success 4": only the latest share gets an answer, and the
        // first text share never gets an outcome.
        Robolectric.buildActivity(WXEntryActivity.class, Played.weChatAnswer(BaseResp.ErrCode.ERR_OK)).setup();
        share.LTBaseSendShare(1, params("text", "Hello again", null, null), played);
        // The user-cancel reply reaches the callback with WeChat's own error code.
        Robolectric.buildActivity(WXEntryActivity.class, Played.weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals(Arrays.asList("success 4", "fail 1 " + BaseResp.ErrCode.ERR_USER_CANCEL), played.results);
        // After a reply, the static callback is expected to be cleared.
        assertNull(LTShareWeChat.mLTShareCallback);
    }

    @Test
    public void withoutInitOrWeChatTheShareFails() {
        // Before Init, and again after Init without WeChat installed, the share fails with code 0
        // and starts no activity.
        share.LTBaseSendShare(1, params("text", "Hello friends", null, null), played);
        share.Init(activity);
        share.LTBaseSendShare(1, params("text", "Hello friends", null, null), played);
        assertEquals(Arrays.asList("fail 1 0", "fail 1 0"), played.results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
