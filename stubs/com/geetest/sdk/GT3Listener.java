// Stand-in for the Geetest captcha SDK (the served 4.3.4.6 does not fit the channel, and a real captcha needs
// Geetest's servers and a WebView running their script): only what ZenmeLin_Verification_Geetest calls.
package com.geetest.sdk;

public abstract class GT3Listener {

    public abstract void onDialogResult(String result);

    public abstract void onDialogReady(String duration);

    public abstract void onStatistics(String result);

    public abstract void onClosed(int num);

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);

    public abstract void onButtonClick();
}
