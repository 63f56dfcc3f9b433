/*
 * Stand-in for the app's own server (m.api, picture upload, pictures), which cannot be had.
 * A small working server on com.sun.net.httpserver: users, SMS codes (written to its log, as no SMS
 * can be sent), records with their size rows, pictures, packages and orders, kept while it runs.
 * Packages, the app version and the start-page ads come from data.json beside this file.
 * Billing: an order stays unpaid until markPaid is called, which only tests do.
 * Listens on 127.0.0.1:80, :8086 and, with the key store of -Dtest.server.keystore, TLS on :443.
 * Start: LylServer.start() in-process, or `main` on its own.
 */
package lylserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LylServer implements HttpHandler {

    private static final long DAY = 24L * 3600 * 1000;
    private static LylServer instance;

    private final JsonObject data;
    private final File www;
    private final File store;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new HashMap<>();    // phone -> user
    private final Map<String, JsonObject> tokens = new HashMap<>();   // token -> user
    private final Map<String, String> smsCodes = new HashMap<>();     // phone -> code
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, JsonObject> orders = new HashMap<>();   // orderId -> order
    private final Map<Long, JsonObject> balances = new HashMap<>();   // userId -> userBalanceDO
    private final Map<Long, Integer> usedFree = new HashMap<>();      // userId -> free records used
    private final Map<String, Integer> failures = new ConcurrentHashMap<>(); // _mt -> failure set by a test
    private long nextId = 1;

    private LylServer(File dataFile, File store, File logFile) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        this.www = new File(dataFile.getParentFile(), "www");
        this.store = store;
        store.mkdirs();
        logFile.getAbsoluteFile().getParentFile().mkdirs();
        this.log = new PrintStream(new FileOutputStream(logFile, true), true, "UTF-8");
    }

    /** Starts the server once for this class loader and returns it. */
    public static synchronized LylServer start() throws Exception {
        if (instance == null) {
            System.setProperty("java.awt.headless", "true");
            LylServer server = new LylServer(
                    new File(System.getProperty("lyl.server.data", "stubs/lylserver/data.json")),
                    new File(System.getProperty("lyl.server.store", "target/lylserver/images")),
                    new File(System.getProperty("lyl.server.log", "target/lylserver.log")));
            String host = System.getProperty("lyl.server.host", "127.0.0.1");
            server.listen(HttpServer.create(new InetSocketAddress(host, 80), 50));
            server.listen(HttpServer.create(new InetSocketAddress(host, 8086), 50));
            String keystore = System.getProperty("test.server.keystore");
            if (keystore != null && new File(keystore).exists()) {
                char[] pass = System.getProperty("test.server.keystore.password", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
                try (InputStream in = new FileInputStream(keystore)) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(host, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.listen(https);
            }
            server.log("started on " + host + " (80, 8086" + (keystore != null ? ", 443" : "") + ")");
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Marks an order paid and credits its package to the user. Only tests call this. */
    public static synchronized boolean markPaid(String orderId) {
        return instance != null && instance.pay(orderId);
    }

    /** Lets a user's package run out (its end time a day ago), as time would. Only tests call this. */
    public static synchronized boolean expirePackage(String phone) {
        JsonObject user = instance == null ? null : instance.users.get(phone);
        JsonObject balance = user == null ? null : instance.balances.get(user.get("uid").getAsLong());
        if (balance != null) {
            balance.addProperty("expireTime", System.currentTimeMillis() - DAY);
        }
        return balance != null;
    }

    /** Sets the app version that the update check (10001) offers. Only tests call this. */
    public static synchronized void setVersion(int versionCode, boolean force) {
        JsonObject version = instance.data.getAsJsonObject("version");
        version.addProperty("versionCode", versionCode);
        version.addProperty("force", force);
    }

    /**
     * Makes each later call of an interface (_mt) fail: with that HTTP status when it is 400 to 599,
     * else with that result code; 0 ends it. Only tests call this.
     */
    public static synchronized void setFailure(int mt, int failure) {
        if (failure == 0) {
            instance.failures.remove(String.valueOf(mt));
        } else {
            instance.failures.put(String.valueOf(mt), failure);
        }
    }

    private void listen(HttpServer server) {
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lylserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void log(String line) {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line;
        log.println(text);
        System.out.println("[lylserver] " + text);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/m.api")) {
                api(ex);
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            log("error " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ files

    private void file(HttpExchange ex, String path) throws IOException {
        File f = null;
        if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            f = new File(store, name);
            if (!f.isFile() && name.endsWith("_60x60.png")) {
                f = thumbnail(new File(store, name.substring(0, name.length() - "_60x60.png".length())), f);
            }
        }
        if (f == null || !f.isFile()) {
            f = new File(www, path);
        }
        if (path.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private File thumbnail(File picture, File thumb) throws IOException {
        BufferedImage src = picture.isFile() ? ImageIO.read(picture) : null;
        if (src == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(60, 60, BufferedImage.TYPE_INT_ARGB);
        small.getGraphics().drawImage(src.getScaledInstance(60, 60, Image.SCALE_SMOOTH), 0, 0, null);
        ImageIO.write(small, "png", thumb);
        return thumb;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ------------------------------------------------------------------ m.api

    /** One answer: code, msg, content (JSON) and the free-record limit for 4004/4005. */
    private static class Answer {
        int code;
        String msg;
        JsonElement content;
        int limit = -1;

        Answer(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private static Answer ok(JsonElement content) {
        Answer a = new Answer(0, "成功");
        a.content = content;
        return a;
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        Integer failure = failures.get(String.valueOf(p.get("_mt")));
        if (failure != null && failure >= 400 && failure < 600) {
            log("m.api _mt=" + p.get("_mt") + " -> HTTP " + failure);
            send(ex, failure, "text/plain", "failure set by a test".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Answer a;
        synchronized (this) {
            a = failure != null ? new Answer(failure, "失败") : answer(p, contentType, body);
        }
        log("m.api _mt=" + p.get("_mt") + " -> " + a.code + (ex instanceof HttpsExchange ? " (https)" : ""));
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        if (p.containsKey("_cid")) {
            // the datalib client (ApiContext): Api_Response with one Api_CallState
            String content = a.content == null ? null : a.content.toString();
            JsonObject state = new JsonObject();
            state.addProperty("code", a.code);
            state.addProperty("length", content == null ? 0 : content.length());
            state.addProperty("msg", a.msg);
            JsonArray states = new JsonArray();
            states.add(state);
            out.addProperty("systime", now);
            out.addProperty("code", 0);
            out.addProperty("cid", p.get("_cid"));
            out.addProperty("data", content);
            out.add("stateList", states);
        } else {
            out.addProperty("code", a.code);
            out.addProperty("msg", a.msg);
            if (a.content != null) {
                out.addProperty("content", a.content.toString());
            }
            out.addProperty("systime", now);
            if (a.limit >= 0) {
                JsonObject errorData = new JsonObject();
                errorData.addProperty("limit", a.limit);
                out.add("errorData", errorData);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Answer answer(Map<String, String> p, String contentType, byte[] body) throws IOException {
        int mt;
        try {
            mt = Integer.parseInt(p.get("_mt"));
        } catch (NumberFormatException e) {
            return new Answer(1003, "缺少接口号");
        }
        switch (mt) {
            case 10001: return update(p);
            case 10002: return ok(data.getAsJsonObject("ads").get(String.valueOf(p.get("key"))));
            case 20001: return smsCode(p);
            case 20002: return register(p);
            case 20003: return login(p);
            case 20004: return retrieve(p);
            case 50001: return packages();
            default: break;
        }
        if (p.get("_tk") == null || p.get("_tk").isEmpty() || "null".equals(p.get("_tk"))) {
            return new Answer(1006, "未登录");
        }
        JsonObject user = tokens.get(p.get("_tk"));
        if (user == null) {
            return new Answer(1007, "登录已失效");
        }
        long uid = user.get("uid").getAsLong();
        switch (mt) {
            case 30001: return saveRecord(uid, p, null);
            case 30002: {
                // a record page that holds no records is answered without content
                Answer a = page(userRecords(uid), p);
                if (a.content.getAsJsonObject().getAsJsonArray("itemList").size() == 0) {
                    a.content = null;
                }
                return a;
            }
            case 30003: {
                JsonObject record = record(uid, p.get("meterageId"));
                return record == null ? new Answer(4002, "记录不存在") : ok(record);
            }
            case 30004: {
                JsonObject record = record(uid, p.get("id"));
                return record == null ? new Answer(4002, "记录不存在") : saveRecord(uid, p, record);
            }
            case 30005: return upload(contentType, body);
            case 30007: return deleteRecords(uid, p.get("ids"));
            case 60001: return newOrder(user, p.get("itemId"));
            case 60002: {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject order : orders.values()) {
                    if (order.get("userId").getAsLong() == uid) {
                        list.add(order);
                    }
                }
                list.sort((a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()));
                return page(list, p);
            }
            case 60003: {
                JsonObject order = orders.get(p.get("orderId"));
                return order == null || order.get("userId").getAsLong() != uid
                        ? new Answer(4002, "订单不存在") : ok(order);
            }
            case 60004: return ok(memberInfo(uid));
            default: return new Answer(1005, "接口不存在");
        }
    }

    private Answer update(Map<String, String> p) {
        JsonObject version = data.getAsJsonObject("version").deepCopy();
        int cv = p.get("cv") == null ? 0 : Integer.parseInt(p.get("cv"));
        version.addProperty("upgrade", version.get("versionCode").getAsInt() > cv);
        return ok(version);
    }

    // ------------------------------------------------------------------ users

    private Answer smsCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return new Answer(3000, "缺少手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS phone=" + phone + " code=" + code);
        return ok(new JsonObject());
    }

    private boolean checkCode(Map<String, String> p) {
        String code = smsCodes.get(p.get("phone"));
        if (code == null || !code.equals(p.get("activeCode"))) {
            return false;
        }
        smsCodes.remove(p.get("phone"));
        return true;
    }

    private Answer register(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty()) {
            return new Answer(3000, "缺少手机号");
        }
        if (users.containsKey(phone)) {
            return new Answer(3009, "手机号已注册");
        }
        if (p.get("password") == null || p.get("password").isEmpty()) {
            return new Answer(3008, "缺少密码");
        }
        if (!checkCode(p)) {
            return new Answer(3005, "验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", nextId++);
        user.addProperty("phone", phone);
        user.addProperty("nick", phone);
        user.addProperty("password", p.get("password"));
        users.put(phone, user);
        log("register phone=" + phone + " uid=" + user.get("uid"));
        return ok(session(user));
    }

    private Answer login(Map<String, String> p) {
        JsonObject user = users.get(p.get("phone"));
        if (user == null) {
            return new Answer(3011, "用户不存在");
        }
        if (!user.get("password").getAsString().equals(p.get("password"))) {
            return new Answer(3007, "密码错误");
        }
        return ok(session(user));
    }

    private Answer retrieve(Map<String, String> p) {
        JsonObject user = users.get(p.get("phone"));
        if (user == null) {
            return new Answer(3011, "用户不存在");
        }
        if (!checkCode(p)) {
            return new Answer(3005, "验证码错误");
        }
        user.addProperty("password", p.get("password"));
        return ok(session(user));
    }

    /** A new token for the user, with the user's public fields. */
    private JsonObject session(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user);
        JsonObject pub = new JsonObject();
        pub.add("uid", user.get("uid"));
        pub.add("phone", user.get("phone"));
        pub.add("nick", user.get("nick"));
        JsonObject content = new JsonObject();
        content.addProperty("token", token);
        content.add("user", pub);
        return content;
    }

    // ------------------------------------------------------------------ records

    private List<JsonObject> userRecords(long uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            if (record.get("userId").getAsLong() == uid) {
                list.add(0, record);
            }
        }
        return list;
    }

    private JsonObject record(long uid, String id) {
        for (JsonObject record : records) {
            if (record.get("userId").getAsLong() == uid && record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    private Answer saveRecord(long uid, Map<String, String> p, JsonObject record) {
        JsonArray properties;
        try {
            JsonElement parsed = JsonParser.parseString(p.getOrDefault("properties", "[]"));
            properties = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new Answer(4001, "尺寸格式错误");
        }
        if (record == null) {
            Answer refused = takeQuota(uid);
            if (refused != null) {
                return refused;
            }
            record = new JsonObject();
            record.addProperty("id", nextId++);
            record.addProperty("userId", uid);
            record.addProperty("gmtCreate", System.currentTimeMillis());
            records.add(record);
        }
        record.addProperty("title", p.getOrDefault("title", ""));
        record.addProperty("detail", p.getOrDefault("detail", ""));
        record.addProperty("imgPath", p.getOrDefault("imgPath", ""));
        record.add("meterageProList", properties);
        JsonObject content = new JsonObject();
        content.add("id", record.get("id"));
        content.add("userBalanceDTO", memberInfo(uid));
        return ok(content);
    }

    /** Null when the user may add one more record (and counts it), else the refusal. */
    private Answer takeQuota(long uid) {
        int max = data.get("maxRecords").getAsInt();
        if (userRecords(uid).size() >= max) {
            Answer a = new Answer(4004, "记录数已达上限");
            a.limit = max;
            return a;
        }
        JsonObject info = memberInfo(uid);
        int freeNum = info.get("freeNum").getAsInt();
        int used = info.get("useFreeNum").getAsInt();
        if (used < freeNum) {
            usedFree.put(uid, used + 1);
            return null;
        }
        JsonObject balance = balances.get(uid);
        if (balance == null) {
            Answer a = new Answer(4005, "免费记录已用完");
            a.limit = freeNum;
            return a;
        }
        if (System.currentTimeMillis() > balance.get("expireTime").getAsLong()) {
            return new Answer(4007, "套餐已过期");
        }
        if (balance.get("balance").getAsInt() >= balance.get("amount").getAsInt()) {
            return new Answer(4006, "套餐记录已用完");
        }
        balance.addProperty("balance", balance.get("balance").getAsInt() + 1);   // balance: records used
        balance.addProperty("version", balance.get("version").getAsInt() + 1);
        balance.addProperty("gmtModify", System.currentTimeMillis());
        return null;
    }

    private Answer deleteRecords(long uid, String ids) {
        if (ids == null || ids.isEmpty()) {
            return new Answer(4002, "缺少记录");
        }
        int count = 0;
        for (String id : ids.split(",")) {
            JsonObject record = record(uid, id.trim());
            if (record != null && records.remove(record)) {
                count++;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("count", count);
        return ok(content);
    }

    private static Answer page(List<JsonObject> all, Map<String, String> p) {
        int pageNo = Math.max(1, parseInt(p.get("pageNo"), 1));
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject content = new JsonObject();
        content.addProperty("pageNo", pageNo);
        content.addProperty("pageSize", pageSize);
        content.addProperty("totalCount", all.size());
        content.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        content.add("itemList", items);
        return ok(content);
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ------------------------------------------------------------------ pictures

    /** multipart/form-data as HttpManager sends it: each part named after its file. */
    private Answer upload(String contentType, byte[] body) throws IOException {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return new Answer(4002, "没有图片");
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        JsonObject content = new JsonObject();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            String name = "img" + (nextId++) + "_" + Long.toHexString(random.nextLong() & 0xffffffL) + ext;
            try (OutputStream os = new FileOutputStream(new File(store, name))) {
                os.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
            }
            content.addProperty("img" + (content.size() + 1), name);
            log("upload " + fileName + " -> " + name);
            pos = next;
        }
        return content.size() == 0 ? new Answer(4002, "没有图片") : ok(content);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ packages, orders, member

    private Answer packages() {
        JsonObject content = new JsonObject();
        content.add("defaultId", data.get("defaultPackageId"));
        content.add("itemList", data.get("packages"));
        return ok(content);
    }

    private JsonObject packageOf(String itemId) {
        for (JsonElement e : data.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Answer newOrder(JsonObject user, String itemId) {
        JsonObject item = packageOf(itemId);
        if (item == null) {
            return new Answer(4002, "套餐不存在");
        }
        long now = System.currentTimeMillis();
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + (nextId++);
        // In WeChat Pay the prepay id comes from its order service and the sign is computed over
        // the fields with the merchant key; here the prepay id, nonce and sign are random hex made
        // locally.
        String prepayId = "wx" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        JsonObject payResult = new JsonObject();
        payResult.addProperty("appid", data.get("weixinAppId").getAsString());
        payResult.addProperty("mch_id", data.get("weixinMchId").getAsString());
        payResult.addProperty("prepay_id", prepayId);
        payResult.addProperty("nonce_str", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        payResult.addProperty("sign", Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase());
        JsonObject feature = new JsonObject();
        feature.addProperty("payResult", payResult.toString());
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId++);
        order.addProperty("orderId", orderId);
        order.add("itemId", item.get("id"));
        order.add("itemName", item.get("itemName"));
        order.add("itemDesc", item.get("description"));
        order.add("userId", user.get("uid"));
        order.add("phone", user.get("phone"));
        order.add("totalFee", item.get("price"));
        order.addProperty("status", 2);      // OrderPayStatus.STATUS_WAIT
        order.addProperty("payStatus", 1);   // PayStatus.STATUS_NO
        order.addProperty("payType", 1);
        order.addProperty("prepareId", prepayId);
        order.addProperty("paidOrderId", "");
        order.addProperty("deviceInfo", "WEB");
        order.addProperty("expireTime", now + 2 * 3600 * 1000L);
        order.addProperty("gmtCreate", now);
        order.addProperty("gmtModify", now);
        order.addProperty("version", 0);
        order.addProperty("feature", feature.toString());
        orders.put(orderId, order);
        log("order " + orderId + " item=" + itemId + " user=" + user.get("uid") + " unpaid");
        return ok(order);
    }

    private synchronized boolean pay(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || order.get("status").getAsInt() != 2) {
            return false;
        }
        long now = System.currentTimeMillis();
        order.addProperty("status", 3);      // OrderPayStatus.STATUS_COMPLETE
        order.addProperty("payStatus", 2);   // PayStatus.STATUS_PAID
        order.addProperty("paidOrderId", "4" + orderId);
        order.addProperty("gmtModify", now);
        JsonObject item = packageOf(order.get("itemId").getAsString());
        long uid = order.get("userId").getAsLong();
        JsonObject balance = balances.get(uid);
        if (balance == null || now > balance.get("expireTime").getAsLong()) {
            balance = new JsonObject();
            balance.addProperty("id", nextId++);
            balance.addProperty("userId", uid);
            balance.addProperty("amount", 0);
            balance.addProperty("balance", 0);
            balance.addProperty("months", 0);
            balance.addProperty("version", 0);
            balance.addProperty("startTime", now);
            balance.addProperty("expireTime", now);
            balance.addProperty("gmtCreate", now);
            balances.put(uid, balance);
        }
        int months = item.get("months").getAsInt();
        balance.addProperty("amount", balance.get("amount").getAsInt() + item.get("amount").getAsInt());
        balance.addProperty("months", balance.get("months").getAsInt() + months);
        balance.addProperty("expireTime", balance.get("expireTime").getAsLong() + months * 30 * DAY);
        balance.addProperty("version", balance.get("version").getAsInt() + 1);
        balance.addProperty("gmtModify", now);
        log("order " + orderId + " paid");
        return true;
    }

    /** freeNum, useFreeNum and the package balance (userBalanceDO) with its expire flag. */
    private JsonObject memberInfo(long uid) {
        JsonObject info = new JsonObject();
        info.add("freeNum", data.get("freeNum"));
        info.addProperty("useFreeNum", usedFree.getOrDefault(uid, 0));
        JsonObject balance = balances.get(uid);
        if (balance != null) {
            balance.addProperty("expire", System.currentTimeMillis() > balance.get("expireTime").getAsLong());
            info.add("userBalanceDO", balance);
        }
        return info;
    }
}
