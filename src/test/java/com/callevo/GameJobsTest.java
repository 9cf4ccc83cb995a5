/*
 * Checks game-side SDK calls against the test server: role reports from the example app's buttons
 * and from setExtData, repeated online reports, the real-name page and its play-time limit, and
 * both exit paths. Each test either launches the example app through Device or logs a bare
 * Activity in with loggedIn. It then waits on the server's request log, the results list, or the
 * views shown. JsInterface methods are called directly with the strings a page would send.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.callevo.common.CALLEVO;
import com.callevo.common.ExitListener;
import com.callevo.common.UserApiListenerInfo;
import com.callevo.config.AppConfig;
import com.callevo.model.RoleExtData;
import com.callevo.utils.JsInterface;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Role data, the online and play-time rules, real name and exit. */
public class GameJobsTest extends JobTestBase {

    /**
     * Returns every logged request for one path, in arrival order, each as a map of its fields.
     * The role test reads each one's scene field.
     */
    private List<Map<String, String>> calls(String path) {
        return server.requests.stream().filter(r -> path.equals(r.get("path"))).collect(Collectors.toList());
    }

    @Test
    public void exampleRoleButtonsReportTheirTypeAndTheSecretMessageOpensItsWindow() {
        server.settings.put("secret_msg_switch", "1");
        device.launch();
        device.tap("fy_bt_agree");
        assertTrue(device.runUntil(() -> device.find("fy_tv_empty") != null, 8000));
        // Device.tap keeps 1.1 s between taps, so the four buttons take over 4 s. Their roleinfo
        // scenes are expected as 1 to 4, in tap order.
        for (String button : new String[]{"BTN_SET_EXT_DATA_SUBMITNEEDINFO_DLG", "BTN_SET_EXT_DATA_LEVEL_UP_DLG",
                "BTN_SET_EXT_DATA_CREATE_ROLE_DLG", "BTN_SDK_LOAD_COMPLETE_DLG"}) {
            device.tap(button);
        }
        assertTrue(device.runUntil(() -> calls("/api/member/roleinfo").size() == 4, 5000));
        assertEquals("[1, 2, 3, 4]", calls("/api/member/roleinfo").stream().map(r -> r.get("scene")).collect(Collectors.toList()).toString());
        // With secret_msg_switch on, exactly one secretmessage request must follow, and its page
        // opens in fy_web_dialog_loginactivity.
        assertTrue(device.runUntil(() -> device.find("fy_web_dialog_loginactivity") != null, 5000));
        assertEquals(1, calls("/api/member/secretmessage").size());
        assertEquals("1", AppConfig.secretfloat);
        assertTrue(shadowOf((WebView) device.find("fy_web_dialog_loginactivity")).getLastLoadedUrl().endsWith("/h5/secretmsg"));
    }

    @Test
    public void onlineReportRepeatsEveryIntervalOnceARoleIsReported() {
        server.settings.put("is_anti", "1");
        server.settings.put("interval_anti", "2");
        Activity game = loggedIn("olivia", "pw");
        RoleExtData role = new RoleExtData();
        role.setDataType(2);
        role.setRoleId("r1");
        role.setServerId("s1");
        // A role of data type 2 with role and server ids starts the online reports. With is_anti
        // on and interval_anti "2", the first report must come within 3 s and at least three
        // within 15 s.
        CALLEVO.setExtData(game, role);
        assertTrue(device.runUntil(() -> calls("/api/member/online").size() == 1, 3000));
        assertTrue(device.runUntil(() -> calls("/api/member/online").size() >= 3, 15000));
    }

    @Test
    public void realNameTellsTheGameAndThePlayTimeLimitEndsTheSession() {
        server.settings.put("auth_swhich", "1");
        CALLEVO.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onRealName(Object birthday) { results.add("realname:" + birthday); }
        });
        Activity game = loggedIn("mia", "pw");
        assertTrue(device.runUntil(() -> device.find("fy_web_dialogrealname") != null, 5000));
        // Closes the real-name page as its script would, passing a birthday and an onlinetime of
        // "2". The birthday must reach onRealName, and the limit must end in an offline event and
        // the tourist page with txtType=1.
        new JsInterface(game).JavascriptCloseRealname2("{\"birthday\":\"20150101\",\"is_play\":\"1\",\"sinterval\":\"0\",\"einterval\":\"0\",\"onlinetime\":\"2\",\"mode\":\"0\"}");
        assertEquals("realname:20150101", result("realname:"));
        assertTrue(device.runUntil(() -> server.requests.stream().anyMatch(r -> "offline".equals(r.get("event"))), 15000));
        String url = shadowOf((WebView) device.find("fy_web_dialogtouristinstructions")).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/tourist") && url.endsWith("&txtType=1"));
    }

    @Test
    public void exitGoesThroughTheLogoutPageOrStraightToTheLogout() {
        Activity game = loggedIn("nina", "pw");
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) { results.add("exit:" + msg); }

            @Override
            public void fail(String msg) { results.add("exit-fail:" + msg); }
        };
        // The first pair of exit calls is expected to show the /h5/exit page, so the test first
        // waits until AppConfig.LOGOUTURL_URL is non-empty.
        assertTrue(device.runUntil(() -> !AppConfig.LOGOUTURL_URL.isEmpty(), 5000));
        CALLEVO.exit(game, listener);
        device.run(500);
        CALLEVO.exit(game, listener);
        device.run(200);
        assertTrue(shadowOf((WebView) device.find("fy_web_dialog")).getLastLoadedUrl().endsWith("/h5/exit"));
        new JsInterface(game).JavascriptExitGame("");
        assertTrue(waitFor("exit:exit"));
        assertEquals(1, calls("/api/member/loginout").size());

        // Clearing results stops the next waitFor from matching the first exit. With LOGOUTURL_URL
        // emptied, the second pair goes straight to the logout, which makes a second loginout
        // request.
        results.clear();
        AppConfig.LOGOUTURL_URL = "";
        device.run(2100);
        CALLEVO.exit(game, listener);
        device.run(500);
        CALLEVO.exit(game, listener);
        assertTrue(waitFor("exit:exit"));
        assertEquals(2, calls("/api/member/loginout").size());
    }
}
