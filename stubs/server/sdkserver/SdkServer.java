/*
 * Stand-in for the SDK's server (sign-in, billing, reports) and the platform framework's server
 * paths that ServerApi calls. It keeps accounts, SMS codes, tokens, orders and reports in memory
 * and computes each reply from the request. Orders stay unpaid: only test code marks one paid.
 * Run: java stubs/server/sdkserver/SdkServer.java PORT [ASSETS_DIR [KEY=VALUE...]]  (default
 * src/main/assets); each KEY=VALUE sets one of the settings below.
 * Tests start it in-process: new SdkServer(0, key, frameworkKey).start().
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkServer {
    public static class Account {
        public String uid, uname, pwd, mobile = "", birthday = "19900101";
    }

    public static class Order {
        public String orderId, uid, billno, amount, subject;
        public boolean banshu, paid;
    }

    private final HttpServer http;
    private final String signKey, frameworkKey;
    /** Server-side switches sent in the init reply; the command line or a test may change them. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    private int nextUid = 10000;

    public SdkServer(int port, String signKey, String frameworkKey) throws IOException {
        this.signKey = signKey;
        this.frameworkKey = frameworkKey;
        String[][] defaults = {{"sdkversion", "df"}, {"userfloat", "1"}, {"libaofloat", "1"}, {"servicefloat", "1"},
                {"announcementfloat", "1"}, {"tuijianfloat", "1"}, {"logoutfloat", "1"}, {"auth_swhich", "0"}, {"is_anti", "0"},
                {"interval_anti", "60"}, {"holiday", "0"}, {"sdk_accountreg", "1"}, {"sdk_visitorreg", "1"}, {"sdk_switchaccount", "1"},
                {"protocol_switch", "1"}, {"reg_invited", "0"}, {"is_install", "1"}, {"is_check", "0"}, {"iscut", "0"}, {"is_select", "0"},
                {"sdk_clicklogin", "0"}, {"reg_quickly", "0"}, {"secret_msg_switch", "0"}, {"twice_crash_limit", "1800000"},
                {"third_crash_limit", "3600000"}, {"bussinessid", "demo-business"}, {"latest_version", "0"}, {"updatetype", "2"},
                {"fusion_notice", "0"}, {"is_play", "1"}, {"mode", "0"}, {"sinterval", "0"}, {"einterval", "0"}, {"onlinetime", "0"}};
        for (String[] d : defaults) settings.put(d[0], d[1]);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    public SdkServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        String assets = args.length > 1 ? args[1] : "src/main/assets";
        String sdk = new String(Files.readAllBytes(Paths.get(assets, "yytx_config.json")), StandardCharsets.UTF_8);
        String framework = new String(Files.readAllBytes(Paths.get(assets, "dalterio_config.json")), StandardCharsets.UTF_8);
        SdkServer server = new SdkServer(Integer.parseInt(args[0]), field(sdk, "sdkkey"), field(framework, "app_key")).start();
        for (int i = 2; i < args.length; i++) server.settings.put(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
        System.out.println("SDK server stand-in listening on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Map<String, String> logged = new LinkedHashMap<>(p);
        logged.put("path", path);
        requests.add(logged);
        String reply;
        if (path.equals("/float_logo.png")) {
            java.awt.image.BufferedImage logo = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = logo.createGraphics();
            g.setColor(new java.awt.Color(0x2196F3));
            g.fillOval(0, 0, 48, 48);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(logo, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                png.writeTo(out);
            }
            return;
        }
        if (path.startsWith("/h5/")) {
            String[] name = path.substring(4).split("&", 2);
            if (name.length > 1) parse(name[1], p);
            send(ex, 200, "text/html; charset=utf-8", page(name[0], p));
            return;
        } else if (path.startsWith("/sdk/v1/hybrid/") || path.equals("/")) {
            reply = framework(path, p, base);
        } else if (!p.containsKey("sign") || !p.get("sign").equals(sign(p, signKey, false))) {
            reply = err("-1", "签名错误");
        } else if (!path.endsWith("init") && !path.endsWith("fusionInit") && !path.endsWith("/report") && !tokens.containsKey(p.getOrDefault("token", ""))) {
            reply = err("-3", "token无效，请重新初始化");
        } else {
            reply = sdk(path, p, base);
        }
        // a path named by the setting "garbled" answers a page that isn't JSON, as a proxy in the way does
        if (path.equals(settings.get("garbled"))) reply = "<html>502 Bad Gateway</html>";
        send(ex, 200, "application/json; charset=utf-8", reply);
    }

    private synchronized String sdk(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/api/game/init":
            case "/api/game/fusionInit": {
                String token = "tk" + Long.toHexString(ThreadLocalRandom.current().nextLong());
                tokens.put(token, true);
                Map<String, Object> data = new LinkedHashMap<>(settings);
                data.put("token", token);
                data.put("agree_url", base + "/h5/agreement");
                data.put("privacy_url", base + "/h5/privacy");
                data.put("child_url", base + "/h5/children");
                data.put("fpwd_url", base + "/h5/findpwd");
                data.put("float_logo_url", base + "/float_logo.png");
                data.put("invitedurl", "");
                return ok(data);
            }
            case "/api/game/update": {
                int current = parseInt(p.get("pkversion"));
                // The newest version here is only the latest_version setting, 0 unless a test or
                // the command line changes it, so with defaults no update is offered; for example
                // latest_version=3 with pkversion 2 gives newversion true, and a missing or
                // non-numeric pkversion counts as 0.
                boolean newer = parseInt(settings.get("latest_version")) > current;
                return "{\"result\":true,\"msg\":\"\",\"data\":" + json(map("announcemenstatus", false, "announcementurl", "",
                        "updatecontent", "<p>新版本 " + settings.get("latest_version") + "</p>", "newversion", newer,
                        "versionurl", base + "/download", "updatetype", settings.get("updatetype"))) + "}";
            }
            case "/api/member/smssend": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) return err("1", "手机号格式错误");
                String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
                smsCodes.put(mobile, code);
                // No text message is sent: the code only goes to standard output, so whoever runs
                // the server reads it there, and it stays valid until a phone login uses it or a
                // new request for the same number replaces it.
                System.out.println("SMS to " + mobile + ": verification code " + code);
                return ok(map("login_type", byMobile(mobile) != null ? "2" : "1"));
            }
            case "/api/member/register":
            case "/api/member/login":
                return login(path.endsWith("register"), p, base);
            case "/api/member/fusionlogin": {
                String user = field(p.getOrDefault("verinfo", ""), "userid");
                if (user.isEmpty()) return err("1", "渠道用户无效");
                Account a = accounts.containsKey("ch_" + user) ? accounts.get("ch_" + user) : newAccount("ch_" + user, randomPwd(), "");
                return loginReply(a, false, base);
            }
            case "/api/member/loginout":
            case "/api/member/roleinfo":
            case "/api/member/online":
            case "/api/game/report":
                return ok(map());
            case "/api/member/checkanti": {
                Account a = byUid(p.get("uid"));
                if (a != null && a.birthday.isEmpty()) return "{\"code\":\"1\",\"msg\":\"请先完成实名认证\",\"data\":\"" + base + "/h5/realname?uid=" + a.uid + "\"}";
                return ok(map());
            }
            case "/api/member/secretmessage":
                return ok(map("secret_msg_float", "1", "url", base + "/h5/secretmsg"));
            case "/api/pay/order":
            case "/api/pay/getorder":
            case "/api/pay/fusionorder": {
                if (byUid(p.get("uid")) == null) return err("1", "请先登录");
                Order o = order(p, path.endsWith("getorder"));
                String pay = base + "/h5/pay?order_id=" + o.orderId + "&amount=" + o.amount;
                String notice = path.endsWith("fusionorder") ? settings.get("fusion_notice") : o.banshu ? "0" : "1";
                String content = o.banshu ? (o.paid ? json(map("order_id", o.orderId, "billno", o.billno, "amount", o.amount)) : "") : b64(pay);
                return ok(map("uid", o.uid, "notice", notice, "notice_content", content, "order_id", o.orderId, "orderid", o.orderId));
            }
            case "/api/pay/verinfo": {
                Order o = orders.get(p.getOrDefault("order_id", ""));
                if (o == null) return err("1", "订单不存在");
                if (!o.paid) return err("2", "订单未支付");
                return ok(map("firstcharge", "0", "subject", o.subject, "amount", o.amount, "pay_classic", "alipay"));
            }
            case "/api/game/sdkurl": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sdkversion", settings.get("sdkversion"));
                String[][] urls = {{"url1", "usercenter"}, {"url2", "gift"}, {"url3", "service"}, {"url4", "announcement"}, {"url5", "recommend"},
                        {"url6", "forum"}, {"url20", "realname"}, {"url21", "tourist"}, {"url30", "exit"}, {"url50", "activity"}, {"url51", "secretmsg"}};
                for (String[] u : urls) data.put(u[0], base + "/h5/" + u[1]);
                return ok(data);
            }
            default:
                return err("404", "未知接口 " + path);
        }
    }

    private String login(boolean register, Map<String, String> p, String base) {
        String ltype = p.getOrDefault("ltype", "");
        String uname = p.getOrDefault("uname", ""), pwd = p.getOrDefault("password", ""), mobile = p.getOrDefault("mobile", "");
        switch (ltype) {
            case "visitor": {
                Account a = newAccount("yk" + (nextUid + 1), randomPwd(), "");
                return loginReply(a, true, base);
            }
            case "phone":
            case "mobile": {
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(p.get("verify_code"))) return err("1", "验证码错误");
                smsCodes.remove(mobile);
                if (!uname.isEmpty() && !uname.equals(mobile) && accounts.containsKey(uname)) {
                    Account owner = accounts.get(uname);
                    if (!owner.pwd.equals(pwd)) return err("1", "账号或密码错误");
                    owner.mobile = mobile;
                    return loginReply(owner, false, base);
                }
                Account a = byMobile(mobile);
                boolean created = a == null;
                if (created) a = newAccount(mobile, pwd.isEmpty() ? randomPwd() : pwd, mobile);
                return loginReply(a, created, base);
            }
            case "clicklogin": {
                String info = p.getOrDefault("loginInfo", "");
                String token = info.startsWith("{") ? field(info, "oneclickToken") : info;
                if (token.isEmpty()) return err("1", "一键登录失败");
                // No phone number is looked up for the one-key token, as a real one-key login does
                // through the carrier check: the account key comes from the token text's hash
                // alone, so a repeated token finds the same account and a new token makes a new
                // one.
                String key = "ok_" + Integer.toHexString(token.hashCode());
                boolean created = !accounts.containsKey(key);
                Account a = created ? newAccount(key, randomPwd(), "") : accounts.get(key);
                return loginReply(a, created, base);
            }
            case "user": {
                if (uname.isEmpty() || pwd.isEmpty()) return err("1", "账号或密码不能为空");
                Account a = accounts.get(uname);
                if (register) {
                    if (a != null) return err("1", "账号已存在");
                    return loginReply(newAccount(uname, pwd, ""), true, base);
                }
                if (a == null || !a.pwd.equals(pwd)) return err("1", "账号或密码错误");
                return loginReply(a, false, base);
            }
            default:
                return err("1", "不支持的登录方式");
        }
    }

    private Account newAccount(String uname, String pwd, String mobile) {
        Account a = new Account();
        a.uid = String.valueOf(++nextUid);
        a.uname = uname;
        a.pwd = pwd;
        a.mobile = mobile;
        accounts.put(uname, a);
        return a;
    }

    private String loginReply(Account a, boolean created, String base) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String gametoken = md5(a.uid + time + signKey);
        Map<String, Object> d = map("uid", a.uid, "uname", a.uname, "pwd", a.pwd, "time", time, "is_mobile", a.mobile.isEmpty() ? "0" : "1",
                "gametoken", gametoken, "auth", md5(a.uid + gametoken), "birthday", a.birthday, "is_play", settings.get("is_play"), "sinterval", settings.get("sinterval"),
                "einterval", settings.get("einterval"), "onlinetime", settings.get("onlinetime"), "mode", settings.get("mode"), "is_reg_user", created ? "1" : "0", "userurl", base + "/h5/usercenter",
                "announcementurl", base + "/h5/announcement", "libaourl", base + "/h5/gift", "service", base + "/h5/service",
                "tuijian", base + "/h5/recommend", "valid", "", "game_url", b64(base + "/h5/game?uid=" + a.uid),
                "gameurl", base + "/h5/game?uid=" + a.uid, "activityurl", base + "/h5/activity", "authentication", base + "/h5/realname",
                "survey_url", base + "/h5/questionnaire?uid=" + a.uid, "logouturl", base + "/h5/exit", "authTip", base + "/h5/tourist?uid=" + a.uid);
        return ok(d);
    }

    private Order order(Map<String, String> p, boolean banshu) {
        String billno = p.getOrDefault("billno", "");
        for (Order o : orders.values()) {
            if (!billno.isEmpty() && billno.equals(o.billno)) return o;
        }
        Order o = new Order();
        o.orderId = "od" + System.nanoTime();
        o.uid = p.get("uid");
        o.billno = billno;
        o.amount = p.getOrDefault("amount", "0");
        o.subject = p.getOrDefault("subject", "");
        o.banshu = banshu;
        orders.put(o.orderId, o);
        return o;
    }

    private String framework(String path, Map<String, String> p, String base) {
        switch (path) {
            case "/":
                return "";
            case "/sdk/v1/hybrid/server-time":
                return "{\"code\":200,\"msg\":\"ok\",\"data\":" + json(map("time", System.currentTimeMillis() / 1000)) + "}";
            case "/sdk/v1/hybrid/refresh-api-list":
            case "/sdk/v1/hybrid/agreement":
                if (!p.containsKey("sign") || !p.get("sign").equals(sign(p, frameworkKey, true))) return "{\"code\":401,\"msg\":\"sign error\"}";
                Map<String, Object> data = path.endsWith("agreement") ? map("url", base + "/h5/agreement")
                        : map("login", base + "/api/member/login", "pay", base + "/api/pay/order");
                return "{\"code\":200,\"msg\":\"ok\",\"data\":" + json(data) + "}";
            default:
                return "{\"code\":404,\"msg\":\"unknown path\"}";
        }
    }

    /** The SDK's sign: values sorted by name, then the key; the framework's: name=value&...&key=KEY. */
    static String sign(Map<String, String> p, String key, boolean framework) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            sb.append(framework ? e.getKey() + "=" + e.getValue() + "&" : e.getValue());
        }
        return md5(sb.append(framework ? "key=" : "").append(key).toString());
    }

    private String page(String name, Map<String, String> p) {
        String call;
        switch (name) {
            // The pay page charges nothing: its button reports the payment as finished, yet the
            // order here keeps paid false, so /api/pay/verinfo still answers code 2 for it until
            // test code sets paid.
            case "pay": call = "JavascriptClosePay('{\"paytype\":\"2\",\"billno\":\"" + p.get("order_id") + "\",\"ispayfinish\":\"1\"}')"; break;
            case "exit": call = "JavascriptExitGame('')"; break;
            case "findpwd": call = "JavascriptCloseFpwd()"; break;
            case "realname": call = "JavascriptCloseRealname2('next')"; break;
            case "tourist": call = "JavascriptCloseTouristInstructions('')"; break;
            case "questionnaire": call = "JavascriptSubmitQuestionnaire(true,'" + p.getOrDefault("uid", "1") + "')"; break;
            case "announcement": call = "JavascriptCloseAnnouncement()"; break;
            default: call = "JavascriptReturnGame()";
        }
        // In place of a real page's content, each page is only a heading and one button that calls
        // the chosen function on the AndroidWebView bridge, with double quotes turned into &quot;
        // so the JSON inside the onclick attribute stays intact.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name
                + "</h3><button onclick=\"AndroidWebView." + call.replace("\"", "&quot;") + "\">OK</button></body></html>";
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (!mobile.isEmpty() && mobile.equals(a.mobile)) return a;
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String ok(Map<String, ?> data) {
        return "{\"code\":\"0\",\"msg\":\"success\",\"data\":" + json(data) + "}";
    }

    private static String err(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }

    private static String json(Map<String, ?> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, ?> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            sb.append('"').append(e.getKey()).append("\":");
            sb.append(v instanceof String ? "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : String.valueOf(v));
        }
        return sb.append('}').toString();
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String randomPwd() {
        return String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
