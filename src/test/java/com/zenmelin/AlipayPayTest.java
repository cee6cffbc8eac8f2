/*
 * Checks how the two Alipay pay classes report results. Each pay call sets the status PayTask will
 * answer, shows the pay and loading dialogs as a game would, and pays an order with the given
 * out_trade_no. It then waits for the first result at the pay callback and checks which dialogs
 * are still showing. The charge info's order id stays order-1, so any other order id tests a
 * mismatch.
 */
package com.zenmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.alipay.sdk.app.PayTask;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Pay.Official.LTOfficialPayWebView;
import com.zenmelin.sdk.base.Pay.Official.chargtype.LTOfficialPayAlipaySDK;
import com.zenmelin.sdk.base.Pay.Official.chargtype.LTOfficialPayNewAlipaySDK;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.view.LTLoading;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlipayPayTest {

    /**
     * A copy-on-write list, so results added from a pay thread and read by the test need no lock.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LTBaseDataCollector.getInstance().setmActivity(activity);
        LTChargeInfo chargeInfo = new LTChargeInfo();
        chargeInfo.setOrderId("order-1");
        LTBaseDataCollector.getInstance().setChargeInfo(chargeInfo);
        LTBaseUnionCallBack.setPayCallback(new LTBaseUnionCallBack.LTPayCallback() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPayOrderSuccess() {
                results.add("order success");
            }

            @Override
            public void onPayFail(int errorCode) {
                results.add("fail " + errorCode);
            }
        });
    }

    @After
    public void tearDown() {
        // Sets PayTask's static status back to 6001, so no test starts with the status the
        // previous one left.
        PayTask.setResultStatus("6001");
    }

    private JSONObject order(String orderId) throws Exception {
        // The out_trade_no is quoted, in the same form GameExample uses.
        return new JSONObject().put("alipayData", "partner=\"2088\"&out_trade_no=\"" + orderId + "\"&total_fee=\"6.00\"");
    }

    private String pay(boolean newClass, String status, String orderId) throws Exception {
        PayTask.setResultStatus(status);
        results.clear();
        LTOfficialPayWebView payDialog = new LTOfficialPayWebView(activity);
        payDialog.show();
        LTLoading.show_Loading(activity);
        // The latest dialog is the loading dialog, since it is shown after the pay dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        if (newClass) {
            new LTOfficialPayNewAlipaySDK().Pay(order(orderId), payDialog);
        } else {
            new LTOfficialPayAlipaySDK().Pay(order(orderId), payDialog);
        }
        Played.await(() -> !results.isEmpty());
        assertFalse(loading.isShowing());
        // The new class must close the pay dialog; the old one must leave it showing.
        assertEquals(newClass, !payDialog.isShowing());
        return results.get(0);
    }

    @Test
    public void oldAlipayChecksStatusAndOrder() throws Exception {
        assertEquals("success", pay(false, "9000", "order-1"));
        // Status 9000 with an order id other than the charge info's order-1 still fails with 102.
        assertEquals("fail 102", pay(false, "9000", "order-2"));
        // Status 8000 is reported as order success rather than success.
        assertEquals("order success", pay(false, "8000", "order-1"));
    }

    @Test
    public void newAlipayClosesThePayDialogAndChecksStatus() throws Exception {
        assertEquals("success", pay(true, "9000", "order-1"));
        assertEquals("fail 102", pay(true, "6001", "order-1"));
    }
}
