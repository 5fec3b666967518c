// Stand-in for the app's REST backend (HomeService, base app.service.example/web-service/) and for the AMap
// geocoding and Juhe weather APIs: one JDK HttpServer on a free loopback port, state in memory, seeded from seed.json.
package backend;

import com.google.gson.*;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.IntBinaryOperator;
import java.util.regex.*;

public class BackendServer {
    @SuppressWarnings("serial")
    static class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    private static final List<String> AUTH = Arrays.asList("user", "wallet", "node", "ctcrechwith", "sms");
    private static final String[] USER_FIELDS =
            "id parentId loginName mobile nickName guid trueName photo idCard idCardAuth hp inviteCode createTime personLevel nodeLevel nodeName".split(" ");
    private static final JsonPrimitive NONE = new JsonPrimitive("");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new SecureRandom();
    private final JsonObject db;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(), sent = new HashMap<>(), identity = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonArray chain = new JsonArray();
    private BigDecimal burned = BigDecimal.ZERO;
    private long block, recId, uploads;
    private String msg;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });

    private BackendServer() throws IOException {
        try (java.io.Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        block = db.get("block").getAsLong();
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            defaults(u);
            for (int i = 60; i > 0; i--) for (JsonElement h : u.getAsJsonArray("history")) { // [coinId, category, amount, remark, days]
                JsonArray a = h.getAsJsonArray();
                if (a.get(4).getAsInt() >= i) record(u, a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(),
                        a.get(3).getAsString(), "", System.currentTimeMillis() - i * 86400000L);
            }
            users.put(s(u, "id"), u);
        }
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("images").entrySet()) {
            String v = e.getValue().getAsString();
            files.put(e.getKey(), v.startsWith("qr:") ? qr(v.substring(3)) : png(360, 640, (x, y) -> y < 480 ? Integer.parseInt(v.substring(5), 16) : -1));
        }
        String apk = s(db.getAsJsonObject("version"), "apkUrl");
        files.put(apk.substring(apk.indexOf("/files/") + 7), Arrays.copyOf("PK\3\4".getBytes(), 48 * 1024));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static BackendServer start() {
        try {
            BackendServer b = new BackendServer();
            b.http.start();
            System.out.println("backend stand-in on " + b.url());
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Last SMS code sent to mobile for purpose: register, retrieve, transfer, or sendSms's type ("6", "7", "10"). */
    public synchronized String smsCode(String mobile, String purpose) { return sent.get(mobile + "|" + purpose); }

    /** The live seeded state (version, config, notices...), for tests that change it. */
    public JsonObject state() { return db; }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8", seg[] = path.split("/");
        String key = seg.length > 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : path, ct = ex.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192], out;
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bo.write(buf, 0, n);
        int status = 200;
        try {
            Map<String, String> qp = query(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    out = files.get(path.substring(7));
                    if (out == null) throw new NoSuchElementException(path);
                    type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
                } else if (key.equals("geocode/regeo")) out = json(geo(qp.get("location")));
                else if (key.equals("weather/index")) out = json(weather(qp.get("cityname")));
                else out = json(call(key, users.get(tokens.get(ex.getRequestHeaders().getFirst("Authorization"))),
                            ct != null && ct.startsWith("multipart/") ? parts(ct, bo.toByteArray()) : null, body(bo.toByteArray())));
            }
        } catch (Exception e) {
            status = e instanceof NoSuchElementException ? 404 : 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The app's envelope: returnCode 200 with data.result, or an error code and msg. */
    private JsonObject call(String key, JsonObject me, Map<String, byte[]> parts, JsonObject q) {
        try {
            fail(AUTH.contains(key.split("/")[0]) && me == null, 14, "登录已失效，请重新登录");
            msg = "成功";
            JsonElement res = api(key, me, parts, q);
            return o("returnCode", 200, "msg", msg, "data", o("result", res));
        } catch (Err e) {
            return o("returnCode", e.code, "msg", e.getMessage());
        }
    }

    private JsonElement api(String key, JsonObject me, Map<String, byte[]> parts, JsonObject q) {
        JsonObject n = db.getAsJsonObject("node");
        switch (key) {
            case "tcuser/sendRegister": {
                String m = need(q, "mobile", "请输入手机号");
                fail(!m.matches("1\\d{10}"), 1, "手机号格式不正确");
                fail(byMobile(m) != null, 8, "该手机号已注册");
                return sms(m, "register");
            }
            case "tcuser/sendRetrieve": return sms(user(need(q, "mobile", "请输入手机号")), "retrieve");
            case "sms/sendSms": return sms(s(me, "mobile"), need(q, "type", "缺少短信类型"));
            case "tcuser/register": {
                String m = need(q, "loginName", "请输入手机号"), pwd = need(q, "loginPassWord", "请输入登录密码");
                String pay = need(q, "payWord", "请输入钱包密码"), code = need(q, "phoneCode", "请输入验证码");
                List<JsonObject> parent = find(users.values(), "inviteCode", need(q, "inviteCode", "请输入邀请码"));
                fail(byMobile(m) != null, 8, "该手机号已注册");
                fail(!pay.equalsIgnoreCase(s(q, "rePayWord")), 1, "两次输入的钱包密码不一致");
                fail(parent.isEmpty(), 7, "邀请码不存在");
                code(m, "register", code);
                String ic;
                do ic = hex(3).toUpperCase(); while (!find(users.values(), "inviteCode", ic).isEmpty());
                JsonObject u = o("id", 100001 + users.size(), "parentId", s(parent.get(0), "id"), "mobile", m, "password", pwd, "payword", pay,
                        "guid", "0x" + hex(20), "inviteCode", ic, "createTime", System.currentTimeMillis());
                users.put(s(u, "id"), defaults(u));
                return ok("注册成功", u.get("id"));
            }
            case "tcuser/login": {
                JsonObject u = byMobile(need(q, "loginName", "请输入手机号"));
                fail(u == null, 7, "该账号未注册");
                fail(!need(q, "password", "请输入登录密码").equalsIgnoreCase(s(u, "password")), 3, "密码错误");
                String t = hex(16);
                tokens.put(t, s(u, "id"));
                return ok("登录成功", loginBeans(u, t));
            }
            case "tcuser/retrievePassword": {
                String m = user(need(q, "mobile", "请输入手机号")), code = need(q, "phoneCode", "请输入验证码");
                String pwd = need(q, "newPassWord", "请输入新密码");
                fail(!pwd.equalsIgnoreCase(s(q, "rePassWord")), 1, "两次输入的密码不一致");
                code(m, "retrieve", code);
                byMobile(m).addProperty("password", pwd);
                return ok("密码重置成功", NONE);
            }
            case "user/modifyPassword":
            case "user/modifyPayPassword": {
                boolean pay = key.endsWith("PayPassword");
                String pwd = need(q, "newPassWord", "请输入新密码"), code = need(q, "phoneCode", "请输入验证码"), old = s(q, "oldPassWord");
                fail(!pwd.equalsIgnoreCase(s(q, "rePassWord")), 1, "两次输入的密码不一致");
                fail(!old.isEmpty() && !old.equalsIgnoreCase(s(me, pay ? "payword" : "password")), 3, "原密码错误");
                fail(pay && s(me, "idCard").isEmpty(), 1, "请先完成实名认证");
                fail(pay && !s(me, "idCard").equalsIgnoreCase(s(q, "idCard")), 1, "身份证号码不正确");
                code(s(me, "mobile"), pay ? "6" : "7", code);
                me.addProperty(pay ? "payword" : "password", pwd);
                return ok("修改成功", NONE);
            }
            case "user/getUserInfo": return loginBeans(me, "");
            case "user/setUserInfo": {
                fail(s(q, "photo").isEmpty() && s(q, "nickName").isEmpty(), 1, "没有要修改的资料");
                for (String k : new String[]{"photo", "nickName"}) if (!s(q, k).isEmpty()) me.addProperty(k, s(q, k));
                return ok("修改成功", NONE);
            }
            case "user/imageUpload": {
                byte[] f = parts == null ? null : parts.get("file");
                fail(f == null || f.length == 0, 1, "请选择图片");
                fail(!field(parts, "type").matches("\\d+"), 1, "缺少图片类型");
                String name = "u" + (++uploads) + (f[0] == (byte) 0x89 ? ".png" : ".jpg");
                files.put(name, f);
                return ok("上传成功", o("url", url() + "/files/" + name));
            }
            case "user/imageIdentity": {
                fail(!field(parts, "type").matches("\\d+"), 1, "缺少图片类型");
                String[] id = read(parts == null ? null : parts.get("file")).split("\\|");
                fail(id.length != 2 || id[0].trim().isEmpty() || id[1].trim().isEmpty(), 9, "无法识别证件照片，请重新拍摄");
                identity.put(s(me, "id"), id[0].trim() + "|" + id[1].trim());
                return ok("识别成功", o("fname", id[0].trim(), "fcode", id[1].trim()));
            }
            case "user/imageIdentityV2": {
                String name = need(q, "trueName", "请输入真实姓名"), card = need(q, "idCard", "请输入身份证号码");
                fail("1".equals(s(me, "idCardAuth")), 8, "您已通过实名认证");
                fail(!identity.containsKey(s(me, "id")), 1, "请先上传身份证正面照片");
                fail(!identity.get(s(me, "id")).equals(name + "|" + card), 1, "姓名或身份证号码与证件不符");
                me.addProperty("trueName", name);
                me.addProperty("idCard", card);
                me.addProperty("idCardAuth", "1");
                return ok("认证成功", o("fname", name, "fcode", card));
            }
            case "user/findTeam": {
                List<JsonObject> direct = find(users.values(), "parentId", s(me, "id")), team = team(me);
                JsonArray list = new JsonArray();
                for (JsonElement e : page(direct, q, 20)) {
                    JsonObject u = e.getAsJsonObject();
                    list.add(o("id", s(u, "id"), "idCardAuth", s(u, "idCardAuth"), "fphone", s(u, "mobile"), "trueName", s(u, "trueName"),
                            "createTime", s(u, "createTime"), "teamNumber", team(u).size(), "isActive", s(u, "active"), "personalLevel", s(u, "personLevel")));
                }
                JsonObject r = o("directUsers", o("total", direct.size(), "list", list));
                stats(r, "direct", direct);
                stats(r, "team", team);
                return r;
            }
            case "wallet/getWallet":
                return o("swc", o("total", s(me, "swc"), "frozen", s(me, "swcFrozen")), "usdt", o("total", s(me, "usdt"), "frozen", s(me, "usdtFrozen")));
            case "wallet/getWalletRecordTitle": return db.get("titles");
            case "wallet/getWalletRecord": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : me.getAsJsonArray("records"))
                    if (matches(e.getAsJsonObject(), q, "coinId", "category")) l.add(0, e);
                return o("walletRecord", page(l, q, 20));
            }
            case "ctcrechwith/getAddressByCoinId":
                coin(s(q, "coinId"));
                return me.get("guid");
            case "wallet/searchRecord": {
                String[] ks = {"fromGuid", "toGuid", "hash", "id"};
                fail(matches(new JsonObject(), q, ks), 1, "请输入查询内容");
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : chain) if (matches(e.getAsJsonObject(), q, ks)) l.add(0, e);
                return page(l, q, 20);
            }
            case "wallet/prTransfer": return o("total", s(me, coin(s(q, "coinId"))), "serviceCharge", fee(s(q, "coinId")));
            case "wallet/sendTransferSms":
            case "wallet/transfer": {
                String cid = s(q, "coinId"), c = coin(cid);
                BigDecimal amount;
                try { amount = new BigDecimal(need(q, "amount", "请输入金额")); } catch (NumberFormatException e) { amount = BigDecimal.ZERO; }
                fail(amount.signum() <= 0, 1, "请输入正确的金额");
                List<JsonObject> to = find(users.values(), "guid", need(q, "address", "请输入有效地址"));
                fail(to.isEmpty(), 7, "收款地址不存在");
                JsonObject u = to.get(0);
                fail(u == me, 1, "不能向自己的地址转账");
                pay(me, q);
                BigDecimal fee = db.getAsJsonObject("feeRate").has(cid) ? amount.multiply(new BigDecimal(fee(cid))) : new BigDecimal(fee(cid));
                fail(dec(me, c).compareTo(amount.add(fee)) < 0, 6, "余额不足");
                if (key.endsWith("Sms")) return sms(s(me, "mobile"), "transfer");
                code(s(me, "mobile"), "transfer", need(q, "phoneCode", "请输入短信验证码"));
                add(me, c, amount.add(fee).negate());
                add(u, c, amount);
                burned = burned.add(cid.equals("1") ? fee : BigDecimal.ZERO);
                long now = System.currentTimeMillis();
                JsonObject t = o("id", ++block, "fromUserId", s(me, "id"), "toUserId", s(u, "id"), "fromGuid", s(me, "guid"), "toGuid", s(u, "guid"),
                        "amount", num(amount), "serviceCharge", num(fee), "orderNumber", "T" + now + block, "createTime", now, "coinId", cid,
                        "remark", "转账", "hash", "0x" + hex(32), "type", 1);
                chain.add(t);
                record(me, cid, "2", num(amount.add(fee)), "转出（手续费 " + num(fee) + "）", s(u, "guid"), now);
                record(u, cid, "1", num(amount), "转入", s(me, "guid"), now);
                return ok("转账成功", t.get("hash"));
            }
            case "node/getInfo": {
                BigDecimal hp = dec(me, "hp"), pool = BigDecimal.ZERO;
                JsonArray lv = n.getAsJsonArray("levels");
                int level = level(hp);
                boolean active = "1".equals(s(me, "active")), got = today().equals(s(me, "received"));
                for (JsonObject u : users.values()) pool = pool.add(dec(u, "hp"));
                return o("dayOut", active ? s(n, "dayOut") : "0", "swcPrice", s(n, "swcPrice"), "usdtPrice", s(n, "usdtPrice"),
                        "currentHp", num(hp), "serviceChargeTotal", num(burned), "poolHp", num(pool),
                        "gapHp", level < lv.size() ? num(lv.get(level).getAsBigDecimal().subtract(hp)) : "0",
                        "nodeLevel", level, "receive", active && !got ? s(n, "dayOut") : "0", "isReceive", got);
            }
            case "node/into": {
                String cid = s(q, "coinId"), c = coin(cid);
                fail("1".equals(s(me, "active")), 8, "您已加入矿池");
                pay(me, q);
                BigDecimal price = new BigDecimal(s(n, c + "Price")), hp = dec(me, "hp").add(new BigDecimal(s(n, "hp")));
                fail(dec(me, c).compareTo(price) < 0, 6, "余额不足");
                code(s(me, "mobile"), "10", need(q, "phoneCode", "请输入短信验证码"));
                add(me, c, price.negate());
                record(me, cid, "2", num(price), "加入矿池", "", System.currentTimeMillis());
                me.addProperty("active", "1");
                me.addProperty("hp", num(hp));
                me.addProperty("nodeLevel", String.valueOf(level(hp)));
                me.addProperty("nodeName", n.getAsJsonArray("names").get(level(hp)).getAsString());
                return ok("加入成功", NONE);
            }
            case "node/receive": {
                fail(!"1".equals(s(me, "active")), 1, "请先加入矿池");
                fail(today().equals(s(me, "received")), 8, "今日收益已领取");
                add(me, "swc", new BigDecimal(s(n, "dayOut")));
                record(me, "1", "1", s(n, "dayOut"), "矿池收益", "", System.currentTimeMillis());
                me.addProperty("received", today());
                me.addProperty("personLevel", "1");
                return ok("领取成功 +" + s(n, "dayOut") + " SWC", n.get("dayOut"));
            }
            case "baseData/getSysConfig": {
                JsonElement v = db.getAsJsonObject("config").get(s(q, "key"));
                fail(v == null, 7, "配置项不存在");
                return o("value", v.getAsString().replace("{base}", url()));
            }
            case "baseData/getNotice":
                return o("pageNo", Math.max(1, num(s(q, "page"), 1)), "count", db.getAsJsonArray("notices").size(), "data", page(db.getAsJsonArray("notices"), q, 20));
            case "baseData/getFaq": return page(db.getAsJsonArray("faq"), q, 30);
            case "baseData/getVersion": {
                JsonObject v = db.getAsJsonObject("version").deepCopy();
                v.addProperty("apkUrl", s(v, "apkUrl").replace("{base}", url()));
                return v;
            }
        }
        throw new NoSuchElementException(key);
    }

    // --- rules

    private JsonElement sms(String mobile, String purpose) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile + "|" + purpose, c);
        sent.put(mobile + "|" + purpose, c);
        System.out.println("backend stand-in: SMS code " + c + " to " + mobile + " for " + purpose);
        return ok("验证码已发送", NONE);
    }

    private void code(String mobile, String purpose, String code) {
        fail(!code.equals(codes.get(mobile + "|" + purpose)), 2, "验证码错误");
        codes.remove(mobile + "|" + purpose);
    }

    private void pay(JsonObject me, JsonObject q) {
        fail(!need(q, "tradePassword", "请输入钱包密码").equalsIgnoreCase(s(me, "payword")), 3, "钱包密码错误");
    }

    private static String coin(String id) {
        fail(!"1".equals(id) && !"2".equals(id), 1, "币种不存在");
        return id.equals("1") ? "swc" : "usdt";
    }

    private String fee(String cid) {
        JsonObject rate = db.getAsJsonObject("feeRate"), flat = db.getAsJsonObject("feeFlat");
        return rate.has(cid) ? s(rate, cid) : flat.has(cid) ? s(flat, cid) : "0";
    }

    private int level(BigDecimal hp) {
        int l = 0;
        for (JsonElement e : db.getAsJsonObject("node").getAsJsonArray("levels")) if (hp.compareTo(e.getAsBigDecimal()) >= 0) l++;
        return l;
    }

    private void add(JsonObject u, String c, BigDecimal d) { u.addProperty(c, num(dec(u, c).add(d))); }

    private void record(JsonObject u, String coin, String cat, String amount, String remark, String address, long t) {
        u.getAsJsonArray("records").add(o("id", ++recId, "remark", remark, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)),
                "amount", amount, "coinId", coin, "category", cat, "address", address));
    }

    private JsonObject loginBeans(JsonObject u, String token) {
        JsonObject user = new JsonObject(), p = users.get(s(u, "parentId"));
        for (String f : USER_FIELDS) user.addProperty(f, s(u, f));
        String qr = "qr/" + s(u, "inviteCode") + ".png";
        files.computeIfAbsent(qr, k -> qr(inviteUrl(u)));
        return o("token", token, "user", user, "qrCode", url() + "/files/" + qr, "inviteUrl", inviteUrl(u), "inviterInfo", s(p, "mobile"),
                "SJBTotal", s(u, "sjb"), "SWCTotal", s(u, "swc"), "SWCFrozen", s(u, "swcFrozen"));
    }

    private static JsonObject defaults(JsonObject u) {
        for (String k : "hp nodeLevel personLevel active idCardAuth swc usdt swcFrozen usdtFrozen sjb".split(" ")) if (!u.has(k)) u.addProperty(k, "0");
        u.addProperty("loginName", s(u, "mobile"));
        u.add("records", new JsonArray());
        return u;
    }

    private static void fail(boolean bad, int code, String msg) {
        if (bad) throw new Err(code, msg);
    }

    private JsonElement ok(String m, JsonElement r) {
        msg = m;
        return r;
    }

    private static void stats(JsonObject r, String k, List<JsonObject> l) {
        r.addProperty(k + "Num", String.valueOf(l.size()));
        r.addProperty(k + "Auth", String.valueOf(find(l, "idCardAuth", "1").size()));
        r.addProperty(k + "Active", String.valueOf(find(l, "active", "1").size()));
    }

    private String inviteUrl(JsonObject u) { return url() + "/invite?code=" + s(u, "inviteCode"); }

    private List<JsonObject> team(JsonObject u) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject k : find(users.values(), "parentId", s(u, "id"))) { all.add(k); all.addAll(team(k)); }
        return all;
    }

    private JsonObject geo(String location) {
        JsonObject best = null;
        // Only the seeded city nearest the point, and within 500 km, can be found; otherwise the
        // answer is NO_DATA. AMap's reverse geocoding resolves any point it covers to its own full
        // address.
        double bd = 500; // km
        try {
            String[] p = location.split(",");
            double lng = Double.parseDouble(p[0].trim()), lat = Double.parseDouble(p[1].trim());
            for (JsonElement e : db.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                double dx = (lng - c.get("lng").getAsDouble()) * Math.cos(Math.toRadians(lat)), dy = lat - c.get("lat").getAsDouble(), d = Math.hypot(dx, dy) * 111.2;
                if (d < bd) { bd = d; best = c; }
            }
        } catch (RuntimeException e) {
            return o("status", 0, "info", "INVALID_PARAMS");
        }
        if (best == null) return o("status", 0, "info", "NO_DATA");
        String pr = s(best, "province"), city = s(best, "city");
        // AMap sends status as the string "1" or "0", but o() writes this status as a JSON number.
        return o("status", 1, "info", "OK", "regeocode", o("formatted_address", (pr.equals(city) ? "" : pr) + city + s(best, "district"),
                "addressComponent", o("province", pr, "city", city)));
    }

    private JsonObject weather(String name) {
        String n = name == null ? "" : name.trim().replaceAll("市$", "");
        // Only the seeded cities are known, matched by exact name once a trailing 市 is dropped;
        // Juhe's weather service answers for far more cities.
        for (JsonElement e : db.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (!n.isEmpty() && s(c, "city").replaceAll("市$", "").equals(n))
                return o("resultcode", "200", "reason", "查询成功", "error_code", 0, "result", o("sk", o("temp", s(c, "temp")), "today",
                        o("weather", s(c, "weather"), "weather_id", o("fa", s(c, "fa")), "city", n, "temperature", s(c, "temperature"),
                                "date_y", new SimpleDateFormat("yyyy年MM月dd日").format(new Date()))));
        }
        return o("resultcode", "202", "reason", "查询不到该城市的天气信息", "error_code", 203902);
    }

    // --- images

    private static byte[] png(int w, int h, IntBinaryOperator rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb.applyAsInt(x, y));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return o.toByteArray();
    }

    private static byte[] qr(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            return png(360, 360, (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A multipart form field as text, "" when absent. */
    private static String field(Map<String, byte[]> parts, String k) {
        return parts == null || parts.get(k) == null ? "" : new String(parts.get(k), StandardCharsets.UTF_8);
    }

    private static String read(byte[] f) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(f));
            int w = img.getWidth(), h = img.getHeight();
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, true);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))), hints).getText();
        } catch (Exception e) {
            return "";
        }
    }

    // --- plumbing

    /** A JSON object from key/value pairs; values are strings, as the app's beans expect, but for codes and flags. */
    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v instanceof Number && kv[i].toString().matches("returnCode|status|error_code") ? new JsonPrimitive((Number) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return r;
    }

    private byte[] json(JsonElement e) { return gson.toJson(e).getBytes(StandardCharsets.UTF_8); }

    private static JsonObject body(byte[] b) {
        try {
            JsonElement e = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static Map<String, byte[]> parts(String ct, byte[] b) {
        Map<String, byte[]> m = new HashMap<>();
        String bd = "--" + ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1"), s = new String(b, StandardCharsets.ISO_8859_1);
        for (int p = s.indexOf(bd), h, next; p >= 0 && !s.startsWith("--", p + bd.length()); p = next + 2) {
            if ((h = s.indexOf("\r\n\r\n", p)) < 0 || (next = s.indexOf("\r\n" + bd, h)) < 0) break;
            Matcher mm = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(s.substring(p, h));
            if (mm.find()) m.put(mm.group(1), Arrays.copyOfRange(b, h + 4, next));
        }
        return m;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&"))
            if (kv.indexOf('=') > 0) m.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
        return m;
    }

    private static boolean matches(JsonObject o, JsonObject q, String... ks) {
        for (String k : ks) if (!s(q, k).isEmpty() && !s(q, k).equalsIgnoreCase(s(o, k))) return false;
        return true;
    }

    private static JsonArray page(Iterable<? extends JsonElement> all, JsonObject q, int rows) {
        List<JsonElement> l = new ArrayList<>();
        all.forEach(l::add);
        int p = Math.max(1, num(s(q, "page"), 1)), n = Math.max(1, num(s(q, "rows"), rows));
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(l.size(), p * n); i++) a.add(l.get(i));
        return a;
    }

    private static int num(String v, int d) {
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return d; }
    }

    private static String num(BigDecimal d) { return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString(); }

    private static BigDecimal dec(JsonObject o, String k) { return s(o, k).isEmpty() ? BigDecimal.ZERO : new BigDecimal(s(o, k)); }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject q, String k, String msg) {
        String v = s(q, k).trim();
        if (v.isEmpty()) throw new Err(1, msg);
        return v;
    }

    private String user(String m) {
        fail(byMobile(m) == null, 7, "该手机号未注册");
        return m;
    }

    private JsonObject byMobile(String m) {
        List<JsonObject> l = find(users.values(), "mobile", m);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> find(Collection<JsonObject> us, String k, String v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : us) if (s(u, k).equalsIgnoreCase(v)) l.add(u);
        return l;
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    private static String today() { return LocalDate.now().toString(); }
}
