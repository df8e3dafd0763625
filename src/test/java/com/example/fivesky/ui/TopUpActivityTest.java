/*
 * Robolectric tests of the top-up screen against the local book server. Each test opens the screen
 * as user 13800001111, waits for the four amount options the server sends and picks one, then
 * chooses the Alipay or WeChat radio button and taps the pay button. It then checks the toast, the
 * orders the server recorded and the analytics log. PayTask.answer and IWXAPI.answer are static
 * fields each test sets to steer the payment result, and they are put back to CANCELLED after each
 * test.
 */
package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import bookserver.State;

public class TopUpActivityTest extends ServerTest {

    /**
     * Static fields outlive a test in the same JVM, so this puts back a cancelled payment whatever
     * the last test set.
     */
    @After
    public void unpaid() {
        PayTask.answer = PayTask.CANCELLED;
        IWXAPI.answer = IWXAPI.CANCELLED;
    }

    /**
     * The grid fills only after the server answers, hence the wait for four items; position 1 is
     * the 30元 option (changeNo 2) that the first test checks.
     */
    private TopUpActivity openWithOptions() {
        ((Data) RuntimeEnvironment.getApplication()).setUserName("13800001111");
        TopUpActivity activity = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.rechargecenter_show_gv);
        waitUntil(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 1, 1);
        return activity;
    }

    /**
     * Waits on the exact toast text, so two calls in one test need different expected toasts, or
     * the second wait would pass at once on the first one.
     */
    private void pay(TopUpActivity activity, int method, String toast) {
        ((RadioButton) activity.findViewById(method)).setChecked(true);
        activity.findViewById(R.id.rechange_money).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rechargeMakesAnUnpaidOrderWhenThePaymentIsCancelledAndListsNoRecord() {
        int earlier = BookServer.state.orders.size();
        TopUpActivity activity = openWithOptions();
        GridView grid = activity.findViewById(R.id.rechargecenter_show_gv);
        TextView yuan = grid.getAdapter().getView(1, null, grid).findViewById(R.id.rechange_money_yuan);
        assertEquals("30元", yuan.getText().toString());

        pay(activity, R.id.recharge_zfb, "支付失败");
        pay(activity, R.id.recharge_wx, "取消支付");

        // A failed or cancelled payment still leaves one unpaid order per attempt: Alipay's with
        // meth 91, WeChat's with meth 90, both for 30 yuan.
        assertEquals(earlier + 2, BookServer.state.orders.size());
        String[] meths = {"91", "90"};
        for (int i = 0; i < 2; i++) {
            State.Order order = BookServer.state.orders.get(earlier + i);
            assertEquals("13800001111", order.userName);
            assertEquals("2", order.changeNo);
            assertEquals(30, order.rmbMoney);
            assertEquals(meths[i], order.meth);
            assertFalse(order.paid);
        }
        // The user's coins stay at 100 because neither order was paid.
        assertEquals(100, BookServer.state.user("13800001111").readBi);

        // The recharge records still hold only the seeded paid history (and the list's footer).
        ListView records = RecordsTest.open(RechargeRecordActivity.class, "13800001111").findViewById(R.id.recode_listview);
        // The footer alone gives a count of 1, so waiting for more means the records have loaded.
        waitUntil(() -> records.getAdapter().getCount() > 1);
        assertEquals(earlier + 1, records.getAdapter().getCount());
    }

    @Test
    public void alipaySuccessIsReportedAsPaid() {
        // The status string carries resultStatus 9000, which the test expects to end in the 支付成功
        // toast.
        PayTask.answer = "resultStatus={9000};memo={};result={}";
        pay(openWithOptions(), R.id.recharge_zfb, "支付成功");
    }

    @Test
    public void payNeedsTheAmountsAndChargesTheChosenOne() {
        int earlier = BookServer.state.orders.size();
        // While the pay path is in FAILING, the server answers 500 there and bumps its count, so
        // the screen loads no amounts and shows 网络不好.
        BookServer.FAILING.put("/app/pay/personalPay", 0);
        ((Data) RuntimeEnvironment.getApplication()).setUserName("13800001111");
        TopUpActivity failed = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        waitUntil(() -> "网络不好".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping pay with no amounts loaded must place no order; the count check below relies on
        // it.
        failed.findViewById(R.id.rechange_money).performClick();
        // Cleared before the next screens open, so that their option loads succeed.
        BookServer.FAILING.clear();

        // 30元 tapped on one screen, nothing on the next: the first amount is ordered and charged.
        openWithOptions();
        TopUpActivity again = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        GridView grid = again.findViewById(R.id.rechargecenter_show_gv);
        waitUntil(() -> grid.getAdapter().getCount() == 4);
        pay(again, R.id.recharge_zfb, "支付失败");
        // Only the second fresh screen's order exists, with changeNo 1 and total_fee 10 in the pay
        // string: the tap made on the earlier screen does not carry over.
        assertEquals(earlier + 1, BookServer.state.orders.size());
        assertEquals("1", BookServer.state.orders.get(earlier).changeNo);
        assertTrue(PayTask.lastPayInfo.contains("&total_fee=\"10\""));
    }

    /**
     * True once any log entry under the MobclickAgent tag starts with onEvent pay, which is how a
     * reported payment shows up here.
     */
    private static boolean payReported() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.startsWith("onEvent pay"));
    }

    @Test
    public void weChatPaymentIsReportedOnlyWhenPaid() {
        // With 800 the test expects the duplicate-order toast and no pay event; with 0 it expects
        // success and a pay event.
        IWXAPI.answer = 800;
        pay(openWithOptions(), R.id.recharge_wx, "生成了相同的订单号，请重新进入");
        assertFalse(payReported());
        IWXAPI.answer = 0;
        pay(openWithOptions(), R.id.recharge_wx, "支付成功");
        assertTrue(payReported());
    }
}
