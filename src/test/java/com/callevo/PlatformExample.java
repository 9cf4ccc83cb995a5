/*
 * Runs the framework-facing sequence once: init, privacy consent, visitor login, role create and
 * enter, pay, then three ServerApi calls. Each callback prints instead of asserting, so the output
 * shows what the framework would receive. Taps on the guide and the login type screen happen only
 * if those screens are present, and fixed waits between steps give the asynchronous replies time
 * to arrive before the next call.
 */
package com.callevo;

import android.app.Activity;
import android.os.Bundle;

import com.dalterio.framework.config.SdkUrls;
import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.http.ApiCallback;
import com.dalterio.framework.http.ApiResponse;
import com.dalterio.framework.http.ServerApi;
import com.dalterio.msdk.platform.BanMaSDK;
import com.dalterio.msdk.platform.api.PlatformCallBack;
import com.dalterio.msdk.platform.api.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * Plays the host platform framework (README): it loads BanMaSDK as its channel, calls its entry
 * points as the framework does, and calls ServerApi, against the server the settings point at.
 * The device's part (the privacy guide and the visitor login) is tapped by the Device helper.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkUrls is set up from the activity before any channel or ServerApi call.
        SdkUrls.init(game);
        BanMaSDK channel = new BanMaSDK();
        channel.setPlatformConfig(new PlatformConfig("100018", "framework-demo-key"));
        channel.setPlatformCallBack(new PlatformCallBack() {
            public void onInitSuccess() { System.out.println("framework: init success"); }
            public void onInitFail(String msg) { System.out.println("framework: init failed " + msg); }
            public void onLoginSuccess(Bundle b) { System.out.println("framework: login token " + b.getString("token")); }
            public void onLoginFail(String msg) { System.out.println("framework: login failed " + msg); }
            public void onSwitchSuccess(Bundle b) { System.out.println("framework: switched, token " + b.getString("token")); }
            public void onSwitchFail(String msg) { System.out.println("framework: switch failed " + msg); }
            public void onLogoutSuccess() { System.out.println("framework: logged out"); }
            public void onPayFail(String msg) { System.out.println("framework: pay failed " + msg); }
            public void onExitGameSuccess() { System.out.println("framework: exit"); }
            public void onExitGameFail() { System.out.println("framework: exit failed"); }
        });
        channel.mInit(game);
        device.run(500);
        // The guide is tapped only if shown, since a consent kept from an earlier run leaves it
        // out.
        if (device.find("fy_bt_agree") != null) device.tap("fy_bt_agree");
        device.run(3000);
        channel.mUserLogin(game);
        device.run(1000);
        // The visitor option is used only when the login type screen appears, with the protocol
        // box ticked first.
        if (device.find("fy_rl_logintypeview_visitorlogin") != null) {
            device.tap("fy_iv_logintypeview_selectedprotocol");
            device.tap("fy_rl_logintypeview_visitorlogin");
        }
        device.run(5000);
        HashMap<String, String> role = new HashMap<>();
        role.put("roleId", "r1");
        role.put("roleName", "hero");
        role.put("serverId", "1");
        role.put("serverName", "S1");
        // Each call gets its own copy of the role map.
        channel.mRoleCreate(new HashMap<>(role));
        channel.mRoleEnterGame(new HashMap<>(role));
        // Pays with the untampered signed order from PlatformJobsTest and then prints the url
        // extra of the activity on top.
        channel.mUserPay(game, PlatformJobsTest.order(game, false));
        device.run(2000);
        System.out.println("pay page: " + device.top().getIntent().getStringExtra("url"));

        ServerApi.getInstance().fetchServerTime(game, 1, 1, 3000, new ApiCallback() {
            public void onResponse(ApiResponse response) { System.out.println("server time: " + response.data); }
            public void onError(int code, String msg) { System.out.println("server time failed: " + code + " " + msg); }
        });
        ServerApi.getInstance().fetchAgreement(game, 1, 1, 3000, new RSHttpCallback() {
            public void onSuccess(String response) { System.out.println("agreement: " + response); }
            public void onFail(int code, String msg) { System.out.println("agreement failed: " + code + " " + msg); }
        });
        ServerApi.getInstance().switchServer(game, 1, () -> System.out.println("server switch done"));
        // The final wait lets the three server callbacks print before the test ends.
        device.run(3000);
    }
}
