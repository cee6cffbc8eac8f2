// Stand-in for the Weibo SDK (the served 11.11.1 lacks shareMessage(WeiboMultiMessage, boolean)): only what LTBaseShareWeibo calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {

    public byte[] imageData;

    /**
     * Keeps the picture as PNG bytes; a null bitmap leaves no picture.
     */
    public void setImageData(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }
}
