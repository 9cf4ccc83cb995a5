/*
 * Tests the SDK's float ball on a bare Activity that plays the game. gameWithFloat passes the
 * game's onCreate to CALLEVO, can apply a display cutout, then runs init and an account login
 * through the login screen against the test server. The tests wait for float_view to appear, then
 * check what tapping it opens, that an account switch hides it, and where its window starts beside
 * a notch. Each test uses its own Activity with the Device and server that JobTestBase sets up.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.callevo.common.CALLEVO;
import com.callevo.common.UserApiListenerInfo;
import com.callevo.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The float ball: made ready by init, shown after login, its user centre or menu, hidden on switch. */
public class FloatJobsTest extends JobTestBase {

    private Activity gameWithFloat(String name) {
        return gameWithFloat(name, null);
    }

    /** As the game starts with the float; a display cutout, unless null, reaches its window first. */
    private Activity gameWithFloat(String name, DisplayCutout cutout) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CALLEVO.onCreate(game);
        if (cutout != null) {
            game.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        }
        init(game);
        server.accounts.put(name, account(name, "pw"));
        openAccountTab(game);
        device.type("fy_edit_username", name);
        device.type("fy_edit_usernamepwd", "pw");
        device.tap("fy_bt_login");
        waitFor("login:success");
        return game;
    }

    /**
     * Waits 1.2 s first, then clicks the parent of float_view rather than float_view itself, and
     * runs 0.3 s more so that what the click opens can show.
     */
    private void tapBall() {
        device.run(1200);
        ((View) device.find("float_view").getParent()).performClick();
        device.run(300);
    }

    @Test
    public void ballShowsAfterLoginOpensTheUserCentreAndHidesOnSwitch() {
        Activity game = gameWithFloat("una");
        // The ball has up to 5 s to show after login, and its logo must have been fetched from the
        // server as /float_logo.png.
        assertTrue(device.runUntil(() -> device.find("float_view") != null, 5000));
        assertTrue(server.requests.stream().anyMatch(r -> "/float_logo.png".equals(r.get("path"))));
        tapBall();
        assertTrue(shadowOf((WebView) device.find("fy_wb_userinfo")).getLastLoadedUrl().endsWith("/h5/usercenter"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) device.find("fy_wb_userinfo")).getSettings().getMixedContentMode());
        // The ball is expected to be hidden while the user centre is open.
        assertNull(device.find("float_view"));

        // After an account switch with a plain user listener set, the user centre must be closed,
        // and a later onResume must not bring the ball back.
        CALLEVO.setUserListener(new UserApiListenerInfo());
        device.run(1200);
        CALLEVO.switchAccount(game);
        device.run(300);
        assertNull(device.find("fy_wb_userinfo"));
        CALLEVO.onResume(game);
        assertNull(device.find("float_view"));
    }

    @Test
    public void hfBallOpensItsMenuWhoseItemsOpenTheirPages() {
        server.settings.put("sdkversion", "hf");
        gameWithFloat("vera");
        assertTrue(device.runUntil(() -> device.find("float_view") != null, 5000));
        tapBall();
        assertNotNull(device.find("ll_menu"));
        device.tap("tv_leftnews");
        assertTrue(shadowOf((WebView) device.find("fy_web_dialog_loginactivity")).getLastLoadedUrl().equals(AppConfig.ANNOUNCEMENTURL));
    }

    @Test
    @Config(qualifiers = "land")
    public void ballStartsAtMidHeightBesideATopNotch() {
        // The cutout is bounded from x 200 to 400 on the top edge. The ball's window is expected
        // at half the display height less 100, so a height of 600 would give y 200.
        Activity game = gameWithFloat("wendy", new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(200, 0, 400, 80), null, null));
        assertTrue(device.runUntil(() -> device.find("float_view") != null, 5000));
        View window = device.find("float_view").getRootView();
        int height = game.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(height / 2 - 100, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
        CALLEVO.onDestroy(game);
    }
}
