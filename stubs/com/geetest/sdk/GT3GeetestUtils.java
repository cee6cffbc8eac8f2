// Stand-in for the Geetest captcha SDK (the served 4.3.4.6 does not fit the channel, and a real captcha needs
// Geetest's servers and a WebView running their script): only what ZenmeLin_Verification_Geetest calls.
// It plays the user: startCustomFlow presses the button, getGeetest solves the puzzle of the API1
// answer (or fails with _12 when there is none), and the success or failed dialog ends the flow once.
package com.geetest.sdk;

import android.content.Context;

import org.json.JSONObject;

public class GT3GeetestUtils {

    private GT3ConfigBean mConfig;
    private boolean mFinished = true;

    /**
     * The context is ignored here; the real class uses it to show the captcha dialog.
     */
    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        mConfig = config;
    }

    public void startCustomFlow() {
        mFinished = false;
        mConfig.listener.onButtonClick();
    }

    public void getGeetest() {
        String challenge = mConfig.api1Json == null ? "" : mConfig.api1Json.optString("challenge");
        if (challenge.isEmpty()) {
            finish(new GT3ErrorBean("_12", "no API1 data"));
            return;
        }
        mConfig.listener.onDialogReady("0");
        try {
            // Validate and seccode here come from the challenge's hash, so "abc" gives 17862; the
            // real values come from Geetest's servers.
            String validate = Integer.toHexString(challenge.hashCode());
            JSONObject result = new JSONObject();
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate);
            mConfig.listener.onDialogResult(result.toString());
        } catch (Exception e) {
            finish(new GT3ErrorBean("_0", e.toString()));
        }
    }

    public void showSuccessDialog() {
        if (!mFinished) {
            mFinished = true;
            mConfig.listener.onSuccess("");
        }
    }

    public void showFailedDialog() {
        finish(new GT3ErrorBean("_0", "verification refused"));
    }

    private void finish(GT3ErrorBean error) {
        if (!mFinished) {
            mFinished = true;
            mConfig.listener.onFailed(error);
        }
    }

    public void changeDialogLayout() {
    }

    public void destory() {
        mFinished = true;
    }
}
