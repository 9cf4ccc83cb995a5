/*
 * Exercises CALLEVO.payment from a logged-in game: pay() submits a fixed order and records each
 * callback into results, and the tests then check three things: which screen opened, which
 * requests the test server saw, and what reached the game. Calls that the pay page would make are
 * stood in for by calling JsInterface on the top activity. Server behaviour is set through
 * server.settings, server.accounts and server.orders before the pay call that reads it. The static
 * Dataconfig.isbanshu is restored in a finally block so it stays set only for its own test.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.callevo.activity.FyPayActivity;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.CALLEVO;
import com.callevo.config.Dataconfig;
import com.callevo.model.PaymentInfo;
import com.callevo.utils.JsInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Payment from CALLEVO.payment: the pay page, the real-name gate, the banshu order, the order check. */
public class PaymentJobsTest extends JobTestBase {

    /**
     * Every field is fixed (amount 6, role r1 on server 1), so only billno differs between calls.
     * Success is recorded as pay:, banshu orders as banshu:, and the 1500 ms run gives the order
     * request and screen time to happen.
     */
    private void pay(Activity game, String billno) {
        PaymentInfo info = new PaymentInfo();
        info.setAmount("6");
        info.setBillno(billno);
        info.setSubject("60 gems");
        info.setSubjectid("gem60");
        info.setServerid("1");
        info.setServername("S1");
        info.setRoleid("r1");
        info.setRolename("hero");
        info.setRolelevel("3");
        info.setExtrainfo("x");
        CALLEVO.payment(game, info, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) { results.add("pay:" + obj); }

            @Override
            public void onBanshuPaySuccess(Object obj) { results.add("banshu:" + obj); }
        });
        device.run(1500);
    }

    @Test
    public void payPageOpensAndClosingItEndsInClose() {
        Activity game = loggedIn("payer", "pw");
        pay(game, "bill-1");
        assertTrue(device.top() instanceof FyPayActivity);
        String url = shadowOf((WebView) device.find("fy_web_activity")).getLastLoadedUrl();
        // Order ids from the test server start with od, and the pay page URL carries one.
        assertTrue(url, url.contains("/h5/pay?order_id=od"));
        // Closing with an empty payload must report close to the game and take the pay activity
        // off the top.
        new JsInterface(device.top()).JavascriptClosePay("");
        assertTrue(waitFor("pay:close"));
        device.run(200);
        assertFalse(device.top() instanceof FyPayActivity);
    }

    @Test
    public void realNameGateAndOrderErrorsStopThePayment() {
        // auth_swhich 1 turns on the real-name gate; with the account's birthday empty, the
        // realname web dialog opens instead of the pay page.
        server.settings.put("auth_swhich", "1");
        Activity game = loggedIn("minor", "pw");
        server.accounts.get("minor").birthday = "";
        pay(game, "bill-2");
        String url = shadowOf((WebView) device.find("fy_web_dialogrealname")).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/realname"));
        assertFalse(device.top() instanceof FyPayActivity);

        server.settings.put("auth_swhich", "0");
        // With no accounts left on the server, the next pay is refused with a login toast and no
        // pay page opens.
        server.accounts.clear();
        device.run(1200);
        pay(game, "bill-3");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(device.top() instanceof FyPayActivity);
    }

    @Test
    public void banshuOrderReportsPaidOnlyWhenTheServerSaysSo() {
        Dataconfig.isbanshu = "1";
        try {
            Activity game = loggedIn("tester", "pw");
            pay(game, "bill-4");
            assertTrue(server.requests.stream().anyMatch(r -> "/api/pay/getorder".equals(r.get("path"))));
            // The first banshu order is requested from getorder but, being unpaid, reports nothing
            // to the game.
            assertEquals(null, result("banshu:"));

            // An order marked paid and banshu under billno bill-5 makes the next pay with that
            // billno report banshu with its id, od-paid.
            SdkServer.Order paid = new SdkServer.Order();
            paid.orderId = "od-paid";
            paid.billno = "bill-5";
            paid.amount = "6";
            paid.banshu = true;
            paid.paid = true;
            server.orders.put(paid.orderId, paid);
            device.run(1200);
            pay(game, "bill-5");
            assertTrue(waitFor("banshu:"));
            assertTrue(result("banshu:").contains("od-paid"));
        } finally {
            Dataconfig.isbanshu = "0";
        }
    }

    @Test
    public void paidThirdPartyOrderIsCheckedAndReported() {
        // is_check 1 turns on order checking; the order is marked paid before the page reports its
        // billno and closes with ispayfinish 1.
        server.settings.put("is_check", "1");
        Activity game = loggedIn("buyer", "pw");
        pay(game, "bill-6");
        SdkServer.Order order = server.orders.values().iterator().next();
        order.paid = true;
        JsInterface page = new JsInterface(device.top());
        page.JavaScriptGetBillno(order.orderId);
        page.JavascriptClosePay("{\"paytype\":\"2\",\"billno\":\"" + order.orderId + "\",\"ispayfinish\":\"1\"}");
        assertTrue(waitFor("pay:close"));
        // The paysuc event may come up to 8 s later; at least two verinfo requests must follow it.
        assertTrue(device.runUntil(() -> server.requests.stream().anyMatch(r -> "paysuc".equals(r.get("event"))), 8000));
        assertTrue(device.runUntil(() -> server.requests.stream().filter(r -> "/api/pay/verinfo".equals(r.get("path"))).count() >= 2, 5000));
    }

    @Test
    public void eachReportedOrderGetsItsOwnConfirmAttempts() {
        server.settings.put("is_check", "1");
        loggedIn("buyer2", "pw");
        JsInterface page = new JsInterface(device.top());
        page.JavaScriptGetBillno("unpaid-1");
        assertTrue(device.runUntil(() -> confirms("unpaid-1") == 3, 30000));
        page.JavaScriptGetBillno("unpaid-2");
        assertTrue(device.runUntil(() -> confirms("unpaid-2") == 1, 5000));
    }

    /**
     * Counts the verinfo requests for one order id.
     */
    private long confirms(String orderId) {
        return server.requests.stream().filter(r -> "/api/pay/verinfo".equals(r.get("path")) && orderId.equals(r.get("order_id"))).count();
    }
}
