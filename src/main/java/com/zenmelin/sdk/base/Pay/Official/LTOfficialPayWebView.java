/*
 * A plain Dialog whose closeDialog dismisses it; AlipayPayTest expects LTOfficialPayNewAlipaySDK
 * to close it after paying.
 */
package com.zenmelin.sdk.base.Pay.Official;

import android.app.Dialog;
import android.content.Context;

/**
 * The official-pay dialog.
 */
public class LTOfficialPayWebView extends Dialog {

    public LTOfficialPayWebView(Context context) {
        super(context);
    }

    public void closeDialog() {
        dismiss();
    }
}
