// Stand-in for the Geetest captcha SDK (the served 4.3.4.6 does not fit the channel, and a real captcha needs
// Geetest's servers and a WebView running their script): only what ZenmeLin_Verification_Geetest calls.
package com.geetest.sdk;

import org.json.JSONObject;

public class GT3ConfigBean {

    GT3Listener listener;
    JSONObject api1Json;

    // The dialog settings below only shape the real captcha dialog, which this stand-in has not.
    public void setPattern(int pattern) {
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
    }

    public void setLang(String lang) {
    }

    public void setTimeout(int timeout) {
    }

    public void setWebviewTimeout(int timeout) {
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }
}
