package com.example.fivesky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.common.Data;
import com.example.fivesky.R;
import com.example.fivesky.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bookserver.BookServer;
import bookserver.State;

public class TopUpActivityTest extends ServerTest {

    @After
    public void unpaid() {
        PayTask.answer = PayTask.CANCELLED;
    }

    private TopUpActivity openWithOptions() {
        ((Data) RuntimeEnvironment.getApplication()).setUserName("13800001111");
        TopUpActivity activity = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.rechargecenter_show_gv);
        waitUntil(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 1, 1);
        return activity;
    }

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
        assertEquals(100, BookServer.state.user("13800001111").readBi);

        // The recharge records still hold only the seeded paid history (and the list's footer).
        ListView records = RecordsTest.open(RechargeRecordActivity.class, "13800001111").findViewById(R.id.recode_listview);
        waitUntil(() -> records.getAdapter().getCount() > 1);
        assertEquals(earlier + 1, records.getAdapter().getCount());
    }

    @Test
    public void alipaySuccessIsReportedAsPaid() {
        PayTask.answer = "resultStatus={9000};memo={};result={}";
        pay(openWithOptions(), R.id.recharge_zfb, "支付成功");
    }
}
