/*
 * Answers every /apiv1/ request from one JSON tree read from the backend.data file at start;
 * changes stay in memory and nothing is written back. handle() puts body parameters before query
 * ones in a single list, so param() returns the body value when a name appears in both. answer()
 * then checks the MD5 signature, lets user/login through, and needs a known uKey for every other
 * endpoint. Answers run under the instance lock, as does user(), so requests on the thread pool
 * never change the tree at once. Every reply, a failure too, is sent as HTTP 200 with code,
 * message and data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had: an HTTPS server on 127.0.0.1:443 that
 * answers the app's /apiv1/ endpoints from its own state in memory, seeded from
 * stubs/backend-data.json. It checks each request's signature as SignedRequestParams makes it.
 * Started by the tests and the start example with the system properties set in the build:
 * backend.keystore, backend.password and backend.data.
 */
public class BackendServer {

    static final String SALT = "YOUR_SIGNATURE_SALT";
    static final int PAGE_SIZE = 10;

    private final HttpsServer server;
    /** The whole state: tasks, notices, users with their earnings and withdrawals, settings. */
    final JsonObject state;
    private final Random random = new Random();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer(HttpsServer server, JsonObject state) {
        this.server = server;
        this.state = state;
    }

    public static BackendServer start() throws Exception {
        char[] password = System.getProperty("backend.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data"))), StandardCharsets.UTF_8);
        final BackendServer backend = new BackendServer(https, JsonParser.parseString(data).getAsJsonObject());
        https.createContext("/apiv1/", exchange -> backend.handle(exchange));
        https.setExecutor(backend.executor);
        https.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) {
        JsonObject answer;
        try {
            List<String[]> params = new ArrayList<String[]>();
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String endpoint = exchange.getRequestURI().getPath().substring("/apiv1/".length());
            synchronized (this) {
                answer = answer(endpoint, params);
            }
        } catch (Exception e) {
            answer = reply(500, String.valueOf(e), new JsonObject());
        }
        try {
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static void parseForm(String form, List<String[]> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.add(new String[] {name, value});
        }
    }

    private static String param(List<String[]> params, String name) {
        for (String[] pair : params) {
            if (pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    /** Names sorted, each with the first value under it, "name=encoded&…", salted, MD5 in hex. */
    static String signature(List<String[]> params) throws Exception {
        List<String> names = new ArrayList<String>();
        for (String[] pair : params) {
            if (!pair[0].equals("sig")) {
                names.add(pair[0]);
            }
        }
        java.util.Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(URLEncoder.encode(param(params, name), "UTF-8")).append('&');
        }
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        }
        byte[] hash = MessageDigest.getInstance("MD5").digest((text + SALT).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    static JsonObject refuse(int code, String message) {
        return reply(code, message, new JsonObject());
    }

    private JsonObject answer(String endpoint, List<String[]> params) throws Exception {
        if (!signature(params).equals(param(params, "sig"))) {
            return refuse(1, "签名错误");
        }
        if (endpoint.equals("user/login")) {
            return login(params);
        }
        JsonObject user = findUser("u_key", param(params, "uKey"));
        if (user == null) {
            return refuse(2, "请先登录");
        }
        switch (endpoint) {
            case "user/index":
                return reply(0, "", userInfo(user));
            case "user/getInviteCode": {
                JsonObject data = new JsonObject();
                data.addProperty("ui_code", text(user, "u_invitecode"));
                data.addProperty("invite_text", text(settings(), "invite_text"));
                data.addProperty("download_url", text(settings(), "download_url"));
                return reply(0, "", data);
            }
            case "user/addInviteCode":
                return addInviteCode(user, param(params, "inviteCode"));
            case "user/reportLocation":
                user.addProperty("longitude", param(params, "longitude"));
                user.addProperty("latitude", param(params, "latitude"));
                return reply(0, "", new JsonObject());
            case "task/listAll":
                return taskList(user, param(params, "page"));
            case "notice/listAll": {
                JsonObject data = new JsonObject();
                data.add("list", state.getAsJsonArray("notices"));
                return reply(0, "", data);
            }
            case "task/share":
                return share(user, param(params, "tKey"));
            case "task/finish":
                return finish(user, param(params, "tKey"));
            case "earn/getLastest":
                return latestEarnings();
            case "earn/listAll":
                return page(records(user, "earnings"), param(params, "page"));
            case "withdrawal/listAll":
                return page(records(user, "withdrawals"), param(params, "page"));
            case "withdrawal/add":
                return withdraw(user, params);
            default:
                return refuse(404, "未知接口");
        }
    }

    // ---- users ----

    private JsonObject login(List<String[]> params) throws Exception {
        String openId = param(params, "openId");
        if (openId == null || openId.trim().isEmpty()) {
            return refuse(3, "缺少微信账号");
        }
        JsonObject user = findUser("open_id", openId);
        String isNew = "0";
        if (user == null) {
            isNew = "1";
            user = new JsonObject();
            user.addProperty("open_id", openId);
            user.addProperty("union_id", param(params, "unionId"));
            user.addProperty("u_key", randomText(32));
            user.addProperty("u_invitecode", randomText(6));
            user.addProperty("u_disable", "0");
            user.addProperty("created", now());
            user.add("earnings", new JsonArray());
            user.add("withdrawals", new JsonArray());
            state.getAsJsonArray("users").add(user);
        }
        user.addProperty("u_name", param(params, "name"));
        user.addProperty("u_avatar", param(params, "avatar"));
        JsonObject data = userInfo(user);
        data.addProperty("is_new", isNew);
        return reply(0, "", data);
    }

    private JsonObject userInfo(JsonObject user) throws Exception {
        double earned = 0, today = 0, withdrawn = 0;
        String day = now().substring(0, 10);
        for (JsonElement e : user.getAsJsonArray("earnings")) {
            JsonObject earning = e.getAsJsonObject();
            if ("1".equals(text(earning, "ue_status"))) {
                earned += number(earning, "ue_reward");
                if (text(earning, "ue_created").startsWith(day)) {
                    today += number(earning, "ue_reward");
                }
            }
        }
        for (JsonElement e : user.getAsJsonArray("withdrawals")) {
            withdrawn += number(e.getAsJsonObject(), "wr_amount");
        }
        long days = (new Date().getTime() - dateFormat().parse(text(user, "created")).getTime()) / 86400000L + 1;
        JsonObject settings = settings();
        JsonObject data = new JsonObject();
        for (String key : new String[] {"u_key", "u_name", "u_avatar", "u_invitecode", "u_disable"}) {
            data.addProperty(key, text(user, key));
        }
        data.addProperty("u_account", money(earned - withdrawn));
        data.addProperty("u_total_account", money(earned));
        data.addProperty("u_today_income", money(today));
        data.addProperty("u_withdrawals", money(withdrawn));
        data.addProperty("u_task_count", String.valueOf(user.getAsJsonArray("earnings").size()));
        data.addProperty("u_used_days", String.valueOf(days));
        data.addProperty("u_share_url", text(settings, "share_url") + "?code=" + text(user, "u_invitecode"));
        data.addProperty("u_share_text", text(settings, "share_text"));
        data.addProperty("invite_announce", text(settings, "invite_announce"));
        data.addProperty("invite_reward", text(settings, "invite_reward"));
        data.addProperty("new_user_alert", text(settings, "new_user_alert"));
        return data;
    }

    private JsonObject addInviteCode(JsonObject user, String code) {
        if (code == null || code.trim().isEmpty()) {
            return refuse(3, "请输入邀请码");
        }
        if (user.has("invited_by")) {
            return refuse(3, "您已经填写过邀请码");
        }
        JsonObject inviter = findUser("u_invitecode", code.trim());
        if (inviter == null || inviter == user) {
            return refuse(3, "邀请码无效");
        }
        user.addProperty("invited_by", text(inviter, "u_key"));
        return reply(0, "", new JsonObject());
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (value != null && value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- tasks ----

    private JsonObject findTask(String key) {
        for (JsonElement e : state.getAsJsonArray("tasks")) {
            if (text(e.getAsJsonObject(), "t_key").equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean isDone(JsonObject user, String taskKey) {
        for (JsonElement e : user.getAsJsonArray("earnings")) {
            if (taskKey.equals(text(e.getAsJsonObject(), "t_key"))) {
                return true;
            }
        }
        return false;
    }

    private int remaining(JsonObject task) {
        return (int) (number(task, "t_quantity") - number(task, "t_completed_quantity"));
    }

    /** The task as this user sees it. */
    private JsonObject taskView(JsonObject user, JsonObject task) {
        JsonObject view = task.deepCopy();
        view.addProperty("t_remaind_quantity", String.valueOf(remaining(task)));
        view.addProperty("u_is_done", isDone(user, text(task, "t_key")) ? "1" : "0");
        if (remaining(task) <= 0) {
            view.addProperty("t_progress_status", "3");
        }
        return view;
    }

    private JsonObject taskList(JsonObject user, String page) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("tasks")) {
            tasks.add(taskView(user, e.getAsJsonObject()));
        }
        JsonObject data = page(tasks, page).getAsJsonObject("data");
        data.add("pageNum", data.remove("pageCount"));
        return reply(0, "", data);
    }

    private JsonObject share(JsonObject user, String taskKey) {
        JsonObject task = taskKey == null ? null : findTask(taskKey);
        if (task == null) {
            return refuse(3, "任务不存在");
        }
        boolean done = isDone(user, taskKey);
        if (!done && remaining(task) <= 0) {
            return refuse(99, "任务已经被抢完了，下次早点来哦");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_done", done ? "1" : "0");
        data.addProperty("is_finish", remaining(task) <= 0 ? "1" : "0");
        data.add("info", taskView(user, task));
        return reply(0, done ? "您已经完成了这个任务" : "", data);
    }

    private JsonObject finish(JsonObject user, String taskKey) {
        JsonObject task = taskKey == null ? null : findTask(taskKey);
        if (task == null) {
            return refuse(3, "任务不存在");
        }
        if (isDone(user, taskKey)) {
            return refuse(4, "您已经完成了这个任务");
        }
        if (remaining(task) <= 0) {
            return refuse(99, "任务已经被抢完了，下次早点来哦");
        }
        JsonObject earning = new JsonObject();
        earning.addProperty("t_key", taskKey);
        earning.addProperty("t_title", text(task, "t_title"));
        earning.addProperty("ue_reward", text(task, "t_reward"));
        earning.addProperty("ue_status", "1");
        earning.addProperty("status", "【分享】");
        earning.addProperty("ue_created", now());
        user.getAsJsonArray("earnings").add(earning);
        task.addProperty("t_completed_quantity", String.valueOf((int) number(task, "t_completed_quantity") + 1));
        JsonObject data = new JsonObject();
        data.addProperty("t_title", text(task, "t_title"));
        data.addProperty("t_reward", text(task, "t_reward"));
        return reply(0, "", data);
    }

    private JsonObject latestEarnings() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement u : state.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            for (JsonElement e : user.getAsJsonArray("earnings")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("u_name", text(user, "u_name"));
                row.addProperty("u_avatar", text(user, "u_avatar"));
                all.add(row);
            }
        }
        all.sort((a, b) -> text(b, "ue_created").compareTo(text(a, "ue_created")));
        JsonArray list = new JsonArray();
        for (JsonObject row : all.subList(0, Math.min(PAGE_SIZE, all.size()))) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return reply(0, "", data);
    }

    // ---- records ----

    /** The user's earnings or withdrawals, newest first. */
    private JsonArray records(JsonObject user, String kind) {
        final String created = kind.equals("earnings") ? "ue_created" : "wr_created";
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : user.getAsJsonArray(kind)) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort((a, b) -> text(b, created).compareTo(text(a, created)));
        JsonArray sorted = new JsonArray();
        rows.forEach(sorted::add);
        return sorted;
    }

    /** One page of rows and pageCount, the number of pages. */
    private static JsonObject page(JsonArray rows, String page) {
        int number = 1;
        try {
            number = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException | NullPointerException e) {
            number = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * PAGE_SIZE; i < Math.min(rows.size(), number * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageCount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return reply(0, "", data);
    }

    private JsonObject withdraw(JsonObject user, List<String[]> params) throws Exception {
        String account = param(params, "account");
        String name = param(params, "name");
        String type = param(params, "type");
        double amount;
        try {
            amount = Double.parseDouble(param(params, "amount"));
        } catch (NumberFormatException | NullPointerException e) {
            return refuse(3, "提现金额不正确");
        }
        double balance = Double.parseDouble(userInfo(user).get("u_account").getAsString());
        if (amount <= 0 || amount > balance) {
            return refuse(5, "余额不足");
        }
        if (name == null || name.trim().isEmpty()) {
            return refuse(3, "请填写收款人姓名");
        }
        if ("1".equals(type) && (account == null || account.trim().isEmpty())) {
            return refuse(3, "请填写支付宝账户");
        }
        JsonObject record = new JsonObject();
        record.addProperty("wr_type", "1".equals(type) ? "支付宝" : "微信");
        record.addProperty("wr_account", account);
        record.addProperty("wr_user_name", name);
        record.addProperty("wr_amount", money(amount));
        record.addProperty("wr_created", now());
        record.addProperty("status", "处理中");
        record.addProperty("wr_is_transfer_status", "1");
        user.getAsJsonArray("withdrawals").add(record);
        return reply(0, "", new JsonObject());
    }

    // ---- helpers ----

    private JsonObject settings() {
        return state.getAsJsonObject("settings");
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static double number(JsonObject object, String key) {
        String value = text(object, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    static String now() {
        return dateFormat().format(new Date());
    }

    private String randomText(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(random.nextInt(letters.length())));
        }
        return text.toString();
    }

    /** For a check of the server's own state, e.g. a user's records. */
    public synchronized JsonObject user(String key) {
        JsonObject user = findUser("u_key", key);
        return user == null ? null : user.deepCopy();
    }
}
