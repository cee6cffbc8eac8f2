// Stand-in for the Weibo SDK (the served 11.11.1 lacks shareMessage(WeiboMultiMessage, boolean)): only what LTBaseShareWeibo calls.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String title;
    public String text;
}
