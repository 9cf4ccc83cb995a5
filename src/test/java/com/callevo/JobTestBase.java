package com.callevo;

import android.app.Activity;

import com.callevo.common.ApiListenerInfo;
import com.callevo.common.CALLEVO;
import com.callevo.common.InitListener;
import com.callevo.config.AppConfig;
import com.callevo.config.WebApi;
import com.callevo.activity.FyLoginActivity;
import com.callevo.database.DatabaseManager;
import com.callevo.database.FyDatabase;
import com.callevo.utils.SavedAccounts;
import com.callevo.model.LoginMessageinfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/**
 * Starts the server stand-in on a free port and points the SDK at it; the app itself starts as
 * Android starts it (the manifest's Application reads the settings).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected SdkServer server;
    protected Device device;
    protected final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new SdkServer(0, WebApi.SDKKEY, "framework-demo-key").start();
        WebApi.HOST = "http://127.0.0.1:" + server.port();
        device = new Device();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The game's init call; waits for its result. */
    protected String init(Activity game) {
        CALLEVO.initInterface(game, 100018, "key", new InitListener() {
            @Override
            public void Success(String msg) { results.add("init:" + msg); }

            @Override
            public void fail(String msg) { results.add("init:" + msg); }
        });
        device.runUntil(() -> results.stream().anyMatch(r -> r.startsWith("init:")), 10000);
        return results.stream().filter(r -> r.startsWith("init:")).findFirst().orElse(null);
    }

    /** The game's login call; the login result lands in results as "login:result:uid". */
    protected void login(Activity game) {
        CALLEVO.login(game, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                LoginMessageinfo info = (LoginMessageinfo) obj;
                results.add("login:" + info.getResult() + ":" + info.getUid() + ":" + info.getGametoken());
            }
        });
        device.run(300);
    }

    protected boolean waitFor(String prefix) {
        return device.runUntil(() -> results.stream().anyMatch(r -> r.startsWith(prefix)), 10000);
    }

    protected String result(String prefix) {
        return results.stream().filter(r -> r.startsWith(prefix)).reduce((a, b) -> b).orElse(null);
    }

    /** The SDK's static session, which outlives a test in this JVM, as a fresh app start has it. */
    protected static void resetSession() {
        AppConfig.token = "";
        AppConfig.isShow = false;
        AppConfig.ISACCOUNT = false;
        FyLoginActivity.isSelectedProtocol = false;
    }

    /** A fresh install: no saved accounts or stored events from an earlier test. */
    @Before
    public void freshInstall() throws Exception {
        resetSession();
        SavedAccounts.userNames.clear();
        Field field = DatabaseManager.class.getDeclaredField("database");
        field.setAccessible(true);
        FyDatabase db = (FyDatabase) field.get(DatabaseManager.getInstance());
        Thread clear = new Thread(db::clearAllTables);
        clear.start();
        clear.join();
    }

    /** A game screen after init and an account login through the login screen. */
    protected Activity loggedIn(String name, String pwd) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        init(game);
        server.accounts.put(name, account(name, pwd));
        openAccountTab(game);
        device.type("fy_edit_username", name);
        device.type("fy_edit_usernamepwd", pwd);
        device.tap("fy_bt_login");
        if (!waitFor("login:success")) throw new AssertionError("login failed\n" + device.screen());
        return game;
    }

    /** Ticks the agreement box unless it is ticked already. */
    protected void tick(String box) {
        if (!FyLoginActivity.isSelectedProtocol) device.tap(box);
    }

    /** From the first login screen: tick the agreement, phone login, then the account tab. */
    protected void openAccountTab(Activity game) {
        login(game);
        tick("fy_iv_logintypeview_selectedprotocol");
        device.tap("fy_rl_logintypeview_phonelogin");
        device.tap("fy_ll_userlogin");
    }

    protected static sdkserver.SdkServer.Account account(String name, String pwd) {
        sdkserver.SdkServer.Account a = new sdkserver.SdkServer.Account();
        a.uid = String.valueOf(Math.abs(name.hashCode() % 100000));
        a.uname = name;
        a.pwd = pwd;
        return a;
    }
}
