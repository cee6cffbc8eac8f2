/*
 * A plain holder of what one share sends, filled through setters and read by the channel; every
 * field stays null until it is set.
 */
package com.zenmelin.sdk.base.share;

/**
 * What the game shares. ShareFlag is text, textimage or link.
 */
public class LTShareParams {

    /**
     * GameExample defaults it to "link" when -Dshare.flag is unset.
     */
    private String shareFlag;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    /**
     * Holds a path, not image data; GameExample sets it from -Dshare.image or from Played.picture.
     */
    private String shareImagepath;
    /**
     * GameExample never sets this, so it reaches the channels as null.
     */
    private String shareThumbImage;

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImagepath() {
        return shareImagepath;
    }

    public void setShareImagepath(String shareImagepath) {
        this.shareImagepath = shareImagepath;
    }

    public String getShareThumbImage() {
        return shareThumbImage;
    }

    public void setShareThumbImage(String shareThumbImage) {
        this.shareThumbImage = shareThumbImage;
    }

    /**
     * Unset fields print as the word null, e.g. shareThumbImage=null.
     */
    @Override
    public String toString() {
        return "LTShareParams{shareFlag=" + shareFlag + ", shareTitle=" + shareTitle + ", shareText=" + shareText
                + ", shareUrl=" + shareUrl + ", shareImagepath=" + shareImagepath + ", shareThumbImage=" + shareThumbImage + "}";
    }
}
