/*
 * Drives BanMaSDK through the calls the host framework makes, and ServerApi through its fallback
 * from main host to backup host; each PlatformCallBack event is recorded into results as an fw:
 * entry. loadChannel builds a new activity and channel before every test. order() builds the
 * signed data mUserPay takes and can break the signature to test rejection. The first test walks
 * init, login, roles, pay and exit in order; the second points SdkUrls first at the local server
 * and then at a second, backup server.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.callevo.activity.FyPayActivity;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.SdkUrls;
import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.http.ApiCallback;
import com.dalterio.framework.http.ApiResponse;
import com.dalterio.framework.http.ServerApi;
import com.dalterio.msdk.platform.BanMaSDK;
import com.dalterio.msdk.platform.api.PlatformCallBack;
import com.dalterio.msdk.platform.api.PlatformConfig;
import com.dalterio.msdk.platform.api.PlatformUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The platform adapter driven as the host framework drives it, and the framework's server calls. */
public class PlatformJobsTest extends JobTestBase {
    private Activity game;
    private BanMaSDK channel;

    /**
     * Runs before each test, so every test starts with a new activity and a channel already
     * configured and wired to results.
     */
    @Before
    public void loadChannel() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new BanMaSDK();
        channel.setPlatformConfig(new PlatformConfig("100018", "framework-demo-key"));
        channel.setPlatformCallBack(new PlatformCallBack() {
            public void onInitSuccess() { results.add("fw:init"); }
            public void onInitFail(String msg) { results.add("fw:init-fail:" + msg); }
            public void onLoginSuccess(Bundle b) { results.add("fw:login:" + b.getString("token")); }
            public void onLoginFail(String msg) { results.add("fw:login-fail:" + msg); }
            public void onSwitchSuccess(Bundle b) { results.add("fw:switch:" + b.getString("token")); }
            public void onSwitchFail(String msg) { results.add("fw:switch-fail:" + msg); }
            public void onLogoutSuccess() { results.add("fw:logout"); }
            public void onPayFail(String msg) { results.add("fw:pay-fail:" + msg); }
            public void onExitGameSuccess() { results.add("fw:exit"); }
            public void onExitGameFail() { results.add("fw:exit-fail"); }
        });
    }

    /** The framework's order data: trans_info in Base64, signed with the framework's key. */
    static HashMap<String, String> order(Activity context, boolean tamper) throws Exception {
        // trans_amt is in hundredths: 600 here becomes the amount 6.0 that the flow test expects
        // on /api/pay/order, with T100 as the billno.
        JSONObject trans = new JSONObject().put("trans_no", "T100").put("product_id", "gem60").put("product_name", "60 gems")
                .put("trans_amt", 600).put("server_id", "1").put("server_name", "S1").put("role_id", "r1")
                .put("role_name", "hero").put("role_level", 3).put("extend", "x");
        HashMap<String, String> signed = new HashMap<>();
        signed.put("ts", "1700000000");
        // NO_WRAP keeps the Base64 on one line inside the JSON string.
        signed.put("trans_info", Base64.encodeToString(trans.toString().getBytes("UTF-8"), Base64.NO_WRAP));
        signed.put("version", "1");
        signed.put("nonce", "n1");
        // addSignParams adds its signature fields to this map; the order is signed before anything
        // else changes.
        PlatformUtils.addSignParams(context, signed);
        // Changing version after signing leaves a signature that no longer matches, which mUserPay
        // rejects with its signature-check message.
        if (tamper) signed.put("version", "2");
        HashMap<String, String> params = new HashMap<>();
        // The whole signed map is passed as one JSON string under order_cch_data.
        params.put("order_cch_data", new JSONObject(signed).toString());
        return params;
    }

    @Test
    public void initLoginRolesPayAndExitAsTheFrameworkCallsThem() throws Exception {
        channel.mInit(game);
        device.run(300);
        // Init reports to the framework only after the privacy guide is agreed.
        device.tap("fy_bt_agree");
        assertTrue(waitFor("fw:init"));

        channel.mUserLogin(game);
        device.run(300);
        tick("fy_iv_logintypeview_selectedprotocol");
        device.tap("fy_rl_logintypeview_visitorlogin");
        assertTrue(waitFor("fw:login:"));
        // The token handed to the framework must be more than 20 characters long.
        assertTrue(result("fw:login:").length() > "fw:login:".length() + 20);

        Map<String, String> role = new HashMap<>();
        role.put("roleId", "r1");
        role.put("serverId", "1");
        channel.mRoleCreate(new HashMap<>(role));
        channel.mRoleEnterGame(new HashMap<>(role));
        channel.mRoleUpgrade(new HashMap<>(role));
        // Create, enter and upgrade each send one roleinfo request, with scenes 1, 2 and 3 in call
        // order.
        assertTrue(device.runUntil(() -> server.requests.stream().filter(r -> "/api/member/roleinfo".equals(r.get("path"))).count() == 3, 5000));
        assertEquals("[1, 2, 3]", server.requests.stream().filter(r -> "/api/member/roleinfo".equals(r.get("path")))
                .map(r -> r.get("scene")).collect(java.util.stream.Collectors.toList()).toString());

        channel.mUserPay(game, order(game, true));
        assertEquals("fw:pay-fail:订单签名校验失败", result("fw:pay-fail:"));
        // An empty map has no order data, so the pay fails with the parse-failure message instead
        // of the signature one.
        channel.mUserPay(game, new HashMap<>());
        assertEquals("fw:pay-fail:订单数据解析失败", result("fw:pay-fail:"));
        channel.mUserPay(game, order(game, false));
        device.run(1500);
        assertTrue(device.top() instanceof FyPayActivity);
        assertTrue(server.requests.stream().anyMatch(r -> "/api/pay/order".equals(r.get("path")) && "6.0".equals(r.get("amount")) && "T100".equals(r.get("billno"))));

        // A new activity and a second init stand in for a restarted game before exiting.
        device.close();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        channel.mInit(game);
        device.run(1500);
        com.callevo.config.AppConfig.LOGOUTURL_URL = "";
        // Exit is called twice, and the exit callback is awaited only after the second call.
        channel.mExitGame(game);
        device.run(500);
        channel.mExitGame(game);
        assertTrue(waitFor("fw:exit"));
    }

    @Test
    public void serverApiAnswersFromTheMainHostAndFallsBackToTheBackup() throws Exception {
        // SdkUrls is set up first and then pointed at the local server, so the later calls reach
        // it.
        SdkUrls.init(RuntimeEnvironment.getApplication());
        SdkUrls.HOST_MAIN = "http://127.0.0.1:" + server.port();
        SdkUrls.URL_SERVER_TIME_MAIN = SdkUrls.HOST_MAIN + "/sdk/v1/hybrid/server-time";
        SdkConfig.setApiType(game, "main");
        // A fixed ANDROID_ID is put in so the device id the requests carry is known.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ServerApi api = ServerApi.getInstance();
        api.fetchApiList(game, 1, 0, 3000, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) { results.add("apilist:" + response.data); }

            @Override
            public void onError(int code, String msg) { results.add("apilist-error:" + code); }
        });
        assertTrue(waitFor("apilist:"));
        // fetchApiList fills SdkUrls.apiList, whose login entry must end with the member login
        // path.
        assertTrue(SdkUrls.apiList.apis.get("login").endsWith("/api/member/login"));
        api.fetchAgreement(game, 1, 0, 3000, new RSHttpCallback() {
            @Override
            public void onSuccess(String response) { results.add("agreement:" + response); }

            @Override
            public void onFail(int code, String msg) { results.add("agreement-error:" + code); }
        });
        assertTrue(waitFor("agreement:"));
        assertTrue(result("agreement:").contains("/h5/agreement"));

        // the main host goes down: the time comes from the backup host
        sdkserver.SdkServer backup = new sdkserver.SdkServer(0, "k", "framework-demo-key").start();
        try {
            SdkUrls.HOST_BACKUP = "http://127.0.0.1:" + backup.port();
            SdkUrls.URL_SERVER_TIME_BACKUP = SdkUrls.HOST_BACKUP + "/sdk/v1/hybrid/server-time";
            // With the main server stopped, the time must come from the backup and the stored api
            // type must switch to backup.
            server.stop();
            api.fetchServerTime(game, 1, 0, 3000, new ApiCallback() {
                @Override
                public void onResponse(ApiResponse response) { results.add("time:" + response.data); }

                @Override
                public void onError(int code, String msg) { results.add("time-error:" + code); }
            });
            assertTrue(waitFor("time:"));
            assertEquals("backup", SdkConfig.getApiType(game));
            api.switchServer(game, 2, () -> results.add("switched"));
            assertTrue(waitFor("switched"));
            // switchServer must send exactly one request to the backup's root path.
            assertEquals(1, backup.requests.stream().filter(r -> "/".equals(r.get("path"))).count());
        } finally {
            // The backup is stopped even when an assertion fails.
            backup.stop();
        }
    }
}
