/*
 * Robolectric tests that drive the SDK's account flows end to end, using the server object and
 * device helper that JobTestBase provides. They cover switching accounts, picking a saved account,
 * registering, the forgot-password page, the protocol links and the getters. Each test gets a game
 * activity, either fresh or logged in, taps views found by resource name and then waits for the
 * results the listeners record.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.callevo.common.CALLEVO;
import com.callevo.common.UserApiListenerInfo;
import com.callevo.config.AppConfig;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.JsInterface;
import com.callevo.utils.ThreadPoolManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Switching accounts, the saved-account lists, the account dialog and the account getters. */
public class AccountJobsTest extends JobTestBase {

    /**
     * The activity each test builds; the first test's logout listener reads it to log in again.
     */
    private Activity game;

    @Test
    public void switchAccountLogsOutAndTheNextLoginListsTheSavedAccounts() throws Exception {
        game = loggedIn("carol", "pw1");
        // Logging in again from onLogout makes the switch end on a login screen where the saved
        // accounts are listed.
        CALLEVO.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                results.add("logout:" + obj);
                login(game);
            }
        });
        results.clear();
        device.run(1200);
        // As on a device, the account list is laid out before the database answers its query.
        Field pool = ThreadPoolManager.class.getDeclaredField("cachedExecutor");
        pool.setAccessible(true);
        Object concurrent = pool.get(ThreadPoolManager.getInstance());
        CompletableFuture<Void> laidOut = new CompletableFuture<>();
        ExecutorService held = Executors.newSingleThreadExecutor();
        held.execute(laidOut::join);
        pool.set(ThreadPoolManager.getInstance(), held);
        try {
            CALLEVO.switchAccount(game);
            assertEquals("logout:logout", results.get(0));
            assertTrue(device.runUntil(() -> device.find("fy_lv_accountlist") != null, 5000));
        } finally {
            // Completing laidOut frees the thread so the queued tasks run, and the original
            // executor is restored even when an assertion fails, so later tests use the real pool.
            laidOut.complete(null);
            pool.set(ThreadPoolManager.getInstance(), concurrent);
        }
        device.run(1200);
        // the row shows the account's name beside its time
        TextView name = (TextView) device.find("fy_tv_account");
        assertEquals("carol", name.getText().toString());
        assertTrue(name.getWidth() > 0);
        // a login reply that isn't JSON shows its message and leaves the list open
        server.settings.put("garbled", "/api/member/login");
        device.tapItem("fy_lv_accountlist", 0);
        assertTrue(device.runUntil(() -> "登录失败，response解析失败!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        server.settings.remove("garbled");
        device.tapItem("fy_lv_accountlist", 0);
        assertTrue(waitFor("login:success:" + server.accounts.get("carol").uid));
    }

    @Test
    public void savedAccountPopupFillsTheFormAndLogsIn() {
        game = loggedIn("dave", "pw2");
        results.clear();
        resetSession();
        init(game);
        // Changing the server's password after it was saved makes the stored password wrong.
        server.accounts.get("dave").pwd = "changed";
        login(game);
        // the saved password is refused now, so the form stays; the popup offers the saved account
        assertTrue(device.runUntil(() -> device.find("fy_iv_accountlist") != null, 5000));
        // Clearing the name first shows that the popup choice, not an earlier value, fills the
        // field.
        device.type("fy_edit_username", "");
        device.tap("fy_iv_accountlist");
        device.tapItem("poplist", 0);
        assertEquals("dave", device.text("fy_edit_username"));
        device.type("fy_edit_usernamepwd", "changed");
        device.tap("fy_bt_login");
        assertTrue(waitFor("login:success:" + server.accounts.get("dave").uid));
    }

    @Test
    public void accountRegisterDialogRegistersAndLogsIn() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init(game);
        openAccountTab(game);
        device.tap("fy_ll_accountregister");
        device.type("fy_et_findpwd_account", "erin");
        device.type("fy_et_findpwd_password", "pw3");
        device.tap("fy_bt_findpwd_submit");
        assertTrue(waitFor("login:success"));
        assertNotNull(server.accounts.get("erin"));
    }

    @Test
    public void forgotPasswordPageOpensAndClosesBackToTheLogin() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init(game);
        openAccountTab(game);
        device.tap("fy_ll_forgotpwd");
        WebView page = (WebView) device.find("fy_web_findpwd");
        assertEquals(AppConfig.fpwd_url, shadowOf(page).getLastLoadedUrl());
        assertEquals("找回密码", device.text("fy_tv_findpwd_title"));
        // The shadow WebView loads no page, so the test calls onPageFinished itself and then lets
        // time pass for the loading dialog to close.
        shadowOf(page).getWebViewClient().onPageFinished(page, AppConfig.fpwd_url);
        device.run(700);
        assertFalse(Callevo_DialogUtils.isShowLoad());
        // The page's close call is invoked directly on the top activity; afterwards the dialog's
        // web view is gone and the login button is back.
        new JsInterface(device.top()).JavascriptCloseFpwd();
        device.run(200);
        assertNull(device.find("fy_web_findpwd"));
        assertNotNull(device.find("fy_bt_login"));
    }

    @Test
    public void protocolLinksOpenTheirPagesAndTheUntickedBoxStopsTheVisitor() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init(game);
        login(game);
        device.tap("fy_tv_logintypeview_privacyprotocol");
        assertEquals(AppConfig.privacy_url, shadowOf((WebView) device.find("fy_web_dialog")).getLastLoadedUrl());
        // With the agreement unticked, the visitor tap must show the warning and create no account
        // on the server.
        device.tap("fy_rl_logintypeview_visitorlogin");
        assertEquals("请勾选协议！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.accounts.isEmpty());
    }

    @Test
    public void gettersReturnWhatTheLoginAndTheSettingsGave() {
        game = loggedIn("frank", "pw4");
        // The game URL is set only after the login reply is handled, so the test polls for it.
        assertTrue(device.runUntil(() -> CALLEVO.getGameurl(game).endsWith("/h5/game?uid=" + server.accounts.get("frank").uid), 5000));
        assertEquals("19900101", CALLEVO.getBirthday());
        assertEquals("1001", CALLEVO.getGameChannelID(game));
        assertTrue(AppConfig.SURVEY_URL.contains("/h5/questionnaire"));
    }
}
