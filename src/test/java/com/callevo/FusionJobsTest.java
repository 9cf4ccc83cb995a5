/*
 * Runs the SDK's public calls with the channel layer on and checks in the test server's request
 * log that each one reaches a fusion endpoint. Before each test, channelLayerOn clears Dalsabex's
 * static instance by reflection, sets Dataconfig.isrhsdk to "1", starts the layer with the test
 * Application, and builds the game Activity. channelLayerOff sets isrhsdk back to "0", because
 * that static outlives the test in this JVM.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callevo.activity.FyLoginActivity;
import com.callevo.activity.FyPayActivity;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.CALLEVO;
import com.callevo.common.ExitListener;
import com.callevo.common.UserApiListenerInfo;
import com.callevo.config.Dataconfig;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.dalsabex.sdk.Dalsabex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** With the settings' isrhsdk "1", CALLEVO's calls go through the channel layer and the channel SDK. */
public class FusionJobsTest extends JobTestBase {
    private Activity game;

    @Before
    public void channelLayerOn() throws Exception {
        // a fresh process: the channel layer keeps the first context it is given
        Field instance = Dalsabex.class.getDeclaredField("mRhysdk");
        instance.setAccessible(true);
        instance.set(null, null);
        Dataconfig.isrhsdk = "1";
        Dalsabex.onApplicationCreate(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void channelLayerOff() {
        Dataconfig.isrhsdk = "0";
    }

    /**
     * Counts the logged requests for one path. The tests compare this count with exact numbers, so
     * an extra call or a missing one fails them.
     */
    private long count(String path) {
        return server.requests.stream().filter(r -> path.equals(r.get("path"))).count();
    }

    /**
     * Pays 12.99 for bill fb-1 and role r1. Only onSuccess is overridden, so the outcome is
     * recorded as "pay:" plus the object, and the first test waits for "pay:close".
     */
    private void pay() {
        PaymentInfo info = new PaymentInfo();
        info.setAmount("12.99");
        info.setBillno("fb-1");
        info.setRoleid("r1");
        CALLEVO.payment(game, info, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) { results.add("pay:" + obj); }
        });
        device.run(1000);
    }

    @Test
    public void initLoginPayRoleExitAndSwitchGoThroughTheChannel() {
        assertEquals("init:success", init(game));
        assertEquals(1, count("/api/game/fusionInit"));
        // Under default settings Dalsabex.is is "0". The second test turns on iscut and expects
        // "1".
        assertEquals("0", Dalsabex.is);

        CALLEVO.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) { results.add("logout:" + obj); }
        });
        // a login reply that isn't JSON tells the game the login failed
        server.settings.put("garbled", "/api/member/fusionlogin");
        login(game);
        assertTrue(waitFor("login:fail"));
        server.settings.remove("garbled");
        // The retry comes 1.6 s after the failed login, and both logins must reach fusionlogin,
        // which the count of two below checks.
        device.run(1600);
        login(game);
        assertTrue(waitFor("login:success"));
        assertEquals(2, count("/api/member/fusionlogin"));
        assertTrue(device.runUntil(() -> count("/api/game/update") == 1, 5000));

        pay();
        assertTrue(waitFor("pay:close"));
        assertEquals(1, count("/api/pay/fusionorder"));

        RoleExtData role = new RoleExtData();
        role.setDataType(1);
        CALLEVO.setExtData(game, role);
        assertTrue(device.runUntil(() -> count("/api/member/roleinfo") == 1, 5000));

        device.run(1200);
        CALLEVO.switchAccount(game);
        assertTrue(waitFor("logout:Logout"));

        ExitListener exit = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) { results.add("exit:" + msg); }

            @Override
            public void fail(String msg) { }
        };
        // Exit is called twice in a row, and ExitSuccess with "exit" is expected only after both
        // calls.
        CALLEVO.exit(game, exit);
        CALLEVO.exit(game, exit);
        assertTrue(waitFor("exit:exit"));
    }

    @Test
    public void cutAndPageNoticesUseTheSdksOwnScreens() {
        // With iscut and fusion_notice on, login opens the SDK's own FyLoginActivity, where
        // fy_ll_userlogin leads straight to the account tab. Payment then opens FyPayActivity with
        // a url containing /h5/pay?order_id=.
        server.settings.put("iscut", "1");
        server.settings.put("fusion_notice", "1");
        init(game);
        assertEquals("1", Dalsabex.is);
        login(game);
        assertTrue(device.top() instanceof FyLoginActivity);
        server.accounts.put("wade", account("wade", "pw"));
        device.tap("fy_ll_userlogin");
        device.type("fy_edit_username", "wade");
        device.type("fy_edit_usernamepwd", "pw");
        device.tap("fy_bt_login");
        assertTrue(waitFor("login:success"));
        device.run(1000);
        pay();
        assertTrue(device.top() instanceof FyPayActivity);
        assertTrue(device.top().getIntent().getStringExtra("url").contains("/h5/pay?order_id="));
    }
}
