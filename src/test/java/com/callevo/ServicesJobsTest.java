/*
 * Runs the SDK's background jobs on Robolectric against the fake server and device from
 * JobTestBase. Event reports that fail against a dead host are kept, sent again as "retry" reports
 * after the next init, then dropped. The questionnaire page passes its JavaScript submit result to
 * the game's listener and closes. The example app's crash buttons produce crash and frequency
 * reports, and the reward video reports show, reward and close in order.
 */
package com.callevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.callevo.activity.FyQuestionnaireActivity;
import com.callevo.common.AdvertisementListener;
import com.callevo.common.CALLEVO;
import com.callevo.common.QuestionnaireCallbackListener;
import com.callevo.config.WebApi;
import com.callevo.utils.JsInterface;
import com.callevo.utils.RewardAdHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Event reports and their retry, the questionnaire, crash reports and the reward video. */
public class ServicesJobsTest extends JobTestBase {

    /**
     * Picks the server's recorded requests whose "event" field matches; calling equals on the
     * argument lets requests without that field pass as non-matches.
     */
    private List<Map<String, String>> reports(String event) {
        return server.requests.stream().filter(r -> event.equals(r.get("event"))).collect(Collectors.toList());
    }

    @Test
    public void failedEventReportsAreStoredAndSentAgainAfterTheNextInit() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        init(game);
        String host = WebApi.HOST;
        // Nothing listens on port 1 of localhost, so the loading and server reports fail and have
        // to be stored.
        WebApi.HOST = "http://127.0.0.1:1";
        CALLEVO.Event_Loading(game);
        CALLEVO.Event_Server(game);
        // Gives both failing sends time to fail before the host is restored, so that neither
        // reaches the server.
        device.run(1500);
        WebApi.HOST = host;
        // Sent to the restored host, so its arrival shows that reporting works again.
        CALLEVO.Event_Cgame(game);
        assertTrue(device.runUntil(() -> reports("cgame").size() == 1, 5000));

        results.clear();
        // Clearing the session makes the following init run as a fresh start, which is when stored
        // reports are resent.
        resetSession();
        init(game);
        assertTrue(device.runUntil(() -> reports("retry").size() == 2, 5000));
        // Sorting removes any dependence on resend order; "ext" names the event that was stored.
        assertEquals("[loading, server]", reports("retry").stream().map(r -> r.get("ext")).sorted().collect(Collectors.toList()).toString());

        // delivered ones are deleted: the next start sends nothing again
        server.requests.clear();
        results.clear();
        resetSession();
        init(game);
        // Waits long enough for a resend to arrive, so that a count of zero means nothing was
        // sent.
        device.run(1500);
        assertEquals(0, reports("retry").size());
    }

    @Test
    public void questionnaireOpensTheSurveyAndTellsTheGame() {
        Activity game = loggedIn("quinn", "pw");
        QuestionnaireCallbackListener listener = new QuestionnaireCallbackListener() {
            @Override
            public void Success(String id) { results.add("survey:" + id); }

            @Override
            public void fail(String msg) { results.add("survey-fail:" + msg); }
        };
        // An empty address leaves the SDK to choose its own survey page, which is why it should
        // contain /h5/questionnaire.
        CALLEVO.Questionnaire(game, "", listener);
        device.run(300);
        Activity page = device.top();
        assertTrue(page instanceof FyQuestionnaireActivity);
        assertTrue(page.getIntent().getStringExtra("url").contains("/h5/questionnaire"));
        // Plays the page's JavaScript reporting a successful submit with survey id q7.
        new JsInterface(page).JavascriptSubmitQuestionnaire(true, "q7");
        assertEquals("survey:q7", result("survey:"));
        assertTrue(page.isFinishing());

        CALLEVO.Questionnaire(game, "http://127.0.0.1:" + server.port() + "/h5/questionnaire?uid=2", listener);
        device.run(300);
        new JsInterface(device.top()).JavascriptSubmitQuestionnaire(false, "");
        // Failure comes back with the SDK's fixed message, not the empty string the page passed.
        assertEquals("survey-fail:问卷提交失败", result("survey-fail:"));
    }

    @Test
    public void exampleCrashButtonsReportTheCrashAndItsFrequency() {
        device.launch();
        device.tap("fy_bt_agree");
        assertTrue(device.runUntil(() -> device.find("fy_tv_empty") != null, 8000));
        for (int i = 0; i < 2; i++) {
            try {
                device.tap("btn_crash_java_null");
            } catch (NullPointerException e) {
                // Android hands an uncaught main-thread exception to the default handler.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
        // Each of the two Java crashes sends its own report.
        assertTrue(device.runUntil(() -> reports("app_flash_back").size() == 2, 5000));
        assertEquals("java.lang.NullPointerException", reports("app_flash_back").get(0).get("ext"));
        // The first crash has "serious" 0 and the repeat has 1, so the frequency rises on the
        // second crash.
        assertEquals("[0, 1]", reports("app_flash_back").stream().map(r -> r.get("serious")).collect(Collectors.toList()).toString());
        assertTrue(device.runUntil(() -> reports("collapse").size() == 2, 5000));

        // The native crash path ends by exiting the process. This manager turns the exit into a
        // SecurityException so the test JVM keeps running, and it allows every other permission.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            device.tap("btn_crash_native");
            device.runUntil(() -> reports("app_flash_back").size() == 3, 5000);
        } catch (SecurityException e) {
            // Any exit must use status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        assertEquals(3, reports("app_flash_back").size());
        // The native stack handed over by the crash layer is sent on in the "stack" field.
        assertTrue(reports("app_flash_back").get(2).get("stack").contains("SIGSEGV"));
    }

    @Test
    public void rewardVideoLoadsShowsAndRewardsThroughTheAdCallbacks() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Init loads and shows the ad on its own. The stub ad SDK posts these callbacks on the
        // main looper.
        RewardAdHelper.init(game, new AdvertisementListener() {
            @Override
            public void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo) { results.add("ad:reward:" + isReward); }

            @Override
            public void onAdShow() { results.add("ad:show"); }

            @Override
            public void onAdClose() { results.add("ad:close"); }

            @Override
            public void onError(int code, String msg) { results.add("ad:error:" + code); }
        });
        assertTrue(waitFor("ad:close"));
        // Only these three entries appear in this order, so onError was never called.
        assertEquals("[ad:show, ad:reward:true, ad:close]", results.toString());
    }
}
