// Stand-in for the Geetest captcha SDK (the served 4.3.4.6 does not fit the channel, and a real captcha needs
// Geetest's servers and a WebView running their script): only what ZenmeLin_Verification_Geetest calls.
package com.geetest.sdk;

public class GT3ErrorBean {

    public String errorCode;
    public String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode=" + errorCode + ", errorDesc=" + errorDesc + "}";
    }
}
