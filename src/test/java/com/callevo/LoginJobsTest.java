/*
 * Drives the SDK's startup and login flows on a simulated device against the local test server,
 * then checks three things: what reached the game through the results list, what landed in
 * AppConfig and SavedAccounts, and what the screen shows. Each test gets its host from game() or
 * the inherited loggedIn helper, and tests call init before login. Server behaviour is set through
 * server.settings and server.accounts before the call that reads it. Some tests change global
 * state partway through, such as WebApi.SDKKEY or whether the server is running, and put it back
 * only where the later steps need it.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.callevo.activity.FyLoginActivity;
import com.callevo.config.AppConfig;
import com.callevo.config.WebApi;
import com.callevo.utils.SavedAccounts;

import org.junit.Test;

import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Init and the login forms, from the game's calls and the login screen. */
public class LoginJobsTest extends JobTestBase {

    /**
     * Resets the session first and only then builds a bare Activity through its whole setup
     * lifecycle, so every test that calls this gets a new host for the SDK.
     */
    private Activity game() {
        resetSession();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void privacyGuideAgreeStartsTheGameOnceAndDisagreeTwiceExits() {
        // On a first launch the privacy guide is expected, so its agree button must be on screen.
        device.launch();
        assertNotNull(device.find("fy_bt_agree"));
        // a link in the notice opens in the SDK's page, not in a browser
        TextView notice = (TextView) device.find("fy_tv_text1");
        // Locates the agreement title in the notice text; getSpans with the same start and end
        // offset returns the spans touching that position, and the first one is clicked directly,
        // as a tap on the link would.
        Spanned text = (Spanned) notice.getText();
        int at = text.toString().indexOf("《用户协议》");
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(notice);
        device.run(300);
        assertNotNull(device.find("fy_web_dialog"));
        // An empty external list means no intent left the app, so the link was not handed to a
        // browser.
        assertTrue(device.external.isEmpty());
        // The first refusal does not exit but swaps in a reminder text; only the second refusal
        // kills the process, which ShadowProcess records by pid.
        device.tap("fy_bt_disagree");
        assertTrue(device.text("fy_tv_tipstext").startsWith("尊敬的用户"));
        device.tap("fy_bt_disagree");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        device.close();

        // A new Device after close stands for a restart; agreeing there must lead to the login
        // button with the guide gone.
        Device next = new Device();
        next.launch();
        next.tap("fy_bt_agree");
        assertTrue(next.runUntil(() -> next.find("BTN_LOGIN") != null && next.find("fy_bt_agree") == null, 5000));
        next.close();
        // A third start after the consent must not show the guide again, so the consent has to
        // outlive the previous device.
        Device again = new Device();
        again.launch();
        again.run(1500);
        assertEquals(null, again.find("fy_bt_agree"));
    }

    @Test
    public void initPutsTheServerSettingsIntoTheSdk() {
        // These settings are put before init so the server's init reply carries them, and the test
        // reads them back from AppConfig's static fields.
        server.settings.put("secret_msg_switch", "1");
        server.settings.put("sdk_clicklogin", "2");
        assertEquals("init:success", init(game()));
        assertTrue(AppConfig.token.startsWith("tk"));
        assertEquals("1", AppConfig.secret_message);
        assertEquals("2", AppConfig.sdk_clicklogin);
    }

    @Test
    public void initFailsOnAnErrorReplyAndWithoutServer() {
        Activity game = game();
        String key = WebApi.SDKKEY;
        // A key the server rejects makes init get an error reply; the real key is restored right
        // after so the next two cases fail only for their own reason.
        WebApi.SDKKEY = "not-the-servers-key";
        assertEquals("init:fail", init(game));
        WebApi.SDKKEY = key;
        // Clearing results before each init lets init() report only that attempt's outcome.
        results.clear();
        // The garbled setting names the path whose reply the server sends in unparseable form.
        server.settings.put("garbled", "/api/game/init");
        assertEquals("init:fail", init(game));
        results.clear();
        // With the server stopped, init must fail and leave the token empty.
        server.stop();
        assertEquals("init:fail", init(game));
        assertEquals("", AppConfig.token);
    }

    @Test
    public void newerVersionOpensTheUpdateDialogOptionalOrForced() {
        // A latest_version of 2 makes init open the update dialog; with no updatetype it is
        // cancelable and its skip button closes it.
        server.settings.put("latest_version", "2");
        Activity game = game();
        assertEquals("init:success", init(game));
        assertTrue(device.runUntil(() -> device.find("button_updata") != null, 5000));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        device.tap("next_button_updata");
        assertNull(device.find("button_updata"));

        // updatetype 1 makes the dialog non-cancelable, and its button sends out an intent whose
        // data ends in /download.
        server.settings.put("updatetype", "1");
        resetSession();
        init(game);
        assertTrue(device.runUntil(() -> device.find("button_updata") != null, 5000));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        device.tap("button_updata");
        assertTrue(device.external.get(0).getDataString().endsWith("/download"));
    }

    @Test
    public void accountLoginEndsInTheGamesOnSuccess() throws Exception {
        // Storage permission is granted, yet the later checks show the account record still goes
        // to the app's files directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = loggedIn("alice", "secret1");
        assertTrue(result("login:").startsWith("login:success:" + server.accounts.get("alice").uid));
        // USERURL is filled after the login result, so it is polled rather than read at once.
        assertTrue(device.runUntil(() -> !AppConfig.USERURL.isEmpty(), 5000));

        // next start: the saved account is loaded and logs in by itself
        results.clear();
        resetSession();
        init(game);
        // After the second init, SavedAccounts holds exactly one name: the account from the first
        // login.
        assertEquals("[alice]", SavedAccounts.userNames.toString());
        login(game);
        assertTrue(waitFor("login:success:" + server.accounts.get("alice").uid));
        // the account record is kept in the app's own files, not on shared storage
        assertTrue(device.runUntil(() -> new File(game.getFilesDir(), "yytxsdk/yytxsdk").exists(), 5000));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yytxsdk").exists());

        // with the database emptied, the next start restores the account from the record
        freshInstall();
        init(game);
        assertTrue(device.runUntil(() -> SavedAccounts.userNames.contains("alice"), 5000));
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsItsMessageAndKeepsTheScreen() {
        Activity game = game();
        init(game);
        server.accounts.put("bob", account("bob", "right"));
        openAccountTab(game);
        device.type("fy_edit_username", "bob");
        device.tap("fy_bt_login");
        // An empty password is refused on the screen with a toast, before any login request.
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        device.type("fy_edit_usernamepwd", "wrong");
        device.tap("fy_bt_login");
        // The poll's result is not asserted here; the next line checks the toast itself.
        device.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(device.find("fy_bt_login"));
        // Either nothing reached the game or no entry starts with login:, so a wrong password is
        // not reported to the game.
        assertTrue(results.isEmpty() || result("login:") == null);

        // a reply that isn't JSON closes the loading dialog with its message and tells the game
        server.settings.put("garbled", "/api/member/login");
        device.tap("fy_bt_login");
        assertTrue(device.runUntil(() -> "登录失败，response解析失败!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNotNull(device.find("fy_bt_login"));
        assertTrue(waitFor("login:fail"));
    }

    @Test
    public void phoneCodeRegistersANewPhoneThenLogsItIn() {
        Activity game = game();
        init(game);
        login(game);
        // The protocol box is ticked before choosing phone login, and again on the code screen at
        // 174.
        tick("fy_iv_logintypeview_selectedprotocol");
        device.tap("fy_rl_logintypeview_phonelogin");
        device.type("fy_edit_phone", "13800000001");
        device.tap("fy_bt_getphonecode");
        // The server keeps each sent code under its phone number, so the test reads the code from
        // there instead of an SMS.
        assertTrue(device.runUntil(() -> server.smsCodes.containsKey("13800000001"), 5000));
        device.type("fy_edit_code", server.smsCodes.get("13800000001"));
        tick("fy_iv_selectedprotocol");
        device.tap("fy_bt_login");
        assertTrue(waitFor("login:success"));
        assertEquals("13800000001", server.accounts.get("13800000001").mobile);

        // the registered phone now logs in
        results.clear();
        // Clearing the saved names keeps the next login() off the saved-account path, so the login
        // type screen appears again.
        SavedAccounts.userNames.clear();
        login(game);
        tick("fy_iv_logintypeview_selectedprotocol");
        device.tap("fy_rl_logintypeview_phonelogin");
        device.type("fy_edit_phone", "13800000001");
        device.tap("fy_bt_getphonecode");
        assertTrue(device.runUntil(() -> server.smsCodes.containsKey("13800000001"), 5000));
        // A wrong code gives the error toast and leaves the screen open, so the right code can
        // then be typed and submitted on the same screen.
        device.type("fy_edit_code", "000000");
        tick("fy_iv_selectedprotocol");
        device.tap("fy_bt_login");
        assertTrue(device.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        device.type("fy_edit_code", server.smsCodes.get("13800000001"));
        tick("fy_iv_selectedprotocol");
        device.tap("fy_bt_login");
        assertTrue(waitFor("login:success:" + server.accounts.get("13800000001").uid));
    }

    @Test
    public void visitorRegistrationShowsTheCardSavesItsPictureAndLogsIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = game();
        init(game);
        login(game);
        tick("fy_iv_logintypeview_selectedprotocol");
        device.tap("fy_rl_logintypeview_visitorlogin");
        // The visitor card appears only after the server has registered the account, so the test
        // waits for it.
        assertTrue(device.runUntil(() -> device.find("fy_tv_visitor_account") != null, 5000));
        String account = device.text("fy_tv_visitor_account");
        assertTrue(account, server.accounts.containsKey(account));
        assertTrue(waitFor("login:success:" + server.accounts.get(account).uid));
        // Exactly one picture of the card must be in the yytxsdk folder under the public Pictures
        // directory.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yytxsdk").listFiles();
        assertTrue(saved != null && saved.length == 1);
    }

    @Test
    public void oneKeyLoginGoesThroughTheCarrierTokenForBothProviders() throws Exception {
        // sdk_clicklogin selects the provider: 1 sends loginInfo starting with jv-, and 2 sends
        // one containing nis-token-.
        server.settings.put("sdk_clicklogin", "1");
        Activity game = game();
        init(game);
        login(game);
        assertTrue(waitFor("login:success"));
        assertTrue(server.requests.stream().anyMatch(r -> "clicklogin".equals(r.get("ltype")) && r.get("loginInfo").startsWith("jv-")));

        results.clear();
        server.settings.put("sdk_clicklogin", "2");
        // freshInstall clears the first round's saved account before the second provider is tried.
        freshInstall();
        init(game);
        login(game);
        assertTrue(waitFor("login:success"));
        assertTrue(server.requests.stream().anyMatch(r -> "clicklogin".equals(r.get("ltype")) && r.get("loginInfo").contains("nis-token-")));
    }

}
