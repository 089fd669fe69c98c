// Stand-in for the game's server: answers the app's .do posts by path from in-memory state seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HTTP and HTTPS on one address through one handler, which answers by the last path
 * segment. Names not ending in .do get an uploaded file's bytes or a generated 8x8 PNG. For .do
 * requests, the query, the form body and any JSON mapStr are merged into one parameter object,
 * which is logged and then dispatched to handlers that change in-memory users, balances, rooms,
 * rounds and machine credits under the instance lock. Unknown user ids are created with balance 0.
 * The static readers lock on the single running instance, so start must be called first. Unmatched
 * names answer 404 and runtime errors answer 500.
 */
public class GameServer {
    private static final char[] KEY_PASS = "changeit".toCharArray();
    private static final String MEDIA = "http://media.example";
    private static GameServer running;

    private final HttpServer http;
    private final HttpsServer https;
    private final byte[] png;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, JsonObject> machines = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();      // 机器 -> 房间里的用户
    private final Map<String, String> players = new HashMap<>();           // 机器 -> 正在玩的用户
    private final Map<String, Set<String>> abouts = new HashMap<>();       // 机器 -> 预约的用户
    private final Map<String, String> comeLogs = new HashMap<>();          // 用户|机器 -> 进房日志 id
    private final Map<String, String> costLogs = new HashMap<>();          // 用户|机器 -> 上机日志 id
    private final Map<String, Round> rounds = new HashMap<>();             // 娃娃机 -> 本局
    private final Map<String, Integer> pushes = new HashMap<>();           // 用户|推币机 -> 投币次数
    private final Map<String, Integer> credits = new HashMap<>();          // 机器 -> 机器上的币
    private final Map<String, Integer> cannons = new HashMap<>();          // 魔界 -> 炮等级
    private final Map<String, String> motions = new HashMap<>();           // 魔界 -> 炮台移动指令（2 停）
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();             // 上传的图片
    private final List<JsonObject> requests = new ArrayList<>();           // 收到的 .do 请求参数，带 "path"
    private final JsonObject seed;
    private int seq;

    /** 娃娃机一局：开始后的方向指令数，下爪后是否抓中 */
    private static class Round {
        int moves;
        boolean lowered;
        boolean caught;
    }

    /** Starts on the key store named by the system property "server.keystore" (default target/server.p12). */
    public static synchronized GameServer start() throws IOException {
        return start(new File(System.getProperty("server.keystore", "target/server.p12")));
    }

    /** Starts the server once per JVM; a second call returns the running one. */
    public static synchronized GameServer start(File keyStore) throws IOException {
        if (running == null) {
            running = new GameServer(keyStore, new File(System.getProperty("server.seed", "stubs/server/seed.json")));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    /** 用户余额 */
    public static int balance(String userId) {
        synchronized (running) {
            return running.balances.getOrDefault(userId, 0);
        }
    }

    /** 收到的这个接口、这台机器的请求参数，按到达顺序 */
    public static List<JsonObject> requests(String name, String machineId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (running) {
            for (JsonObject p : running.requests) {
                if (str(p, "path").equals(name) && str(p, "machine_id").equals(machineId)) list.add(p);
            }
        }
        return list;
    }

    /** 正在玩这台机器的用户，没有人时为 null */
    public static String player(String machineId) {
        synchronized (running) {
            return running.players.get(machineId);
        }
    }

    /** 下过的充值订单，最早的在前 */
    public static List<JsonObject> orders() {
        synchronized (running) {
            return new ArrayList<>(running.orders);
        }
    }

    /** 魔界机器上的币：投币加，开炮按炮等级减，结算清零 */
    public static int credit(String machineId) {
        synchronized (running) {
            return running.credits.getOrDefault(machineId, 0);
        }
    }

    /** 魔界炮台最后收到的移动指令（1 左 3 右 11 下 12 上 2 停），没有时为 null */
    public static String motion(String machineId) {
        synchronized (running) {
            return running.motions.get(machineId);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("game server on " + running.http.getAddress() + " and " + running.https.getAddress());
    }

    private GameServer(File keyStore, File seedFile) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "user_id"), u);
            balances.put(str(u, "user_id"), u.get("balance").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("machines")) {
            machines.put(str(e.getAsJsonObject(), "machine_id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            addMsg(str(m, "machine_id"), str(m, "user_id"), str(m, "info_text"));
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();

        SSLContext ssl;
        try (FileInputStream in = new FileInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEY_PASS);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEY_PASS);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        // listens where the hosts file points the app's host names (a loopback address)
        InetAddress address = InetAddress.getByName("app.example");
        http = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("server.http.port", 80)), 0);
        https = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("server.https.port", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = "application/json;charset=UTF-8";
        int code = 200;
        byte[] out;
        try {
            if (!name.endsWith(".do")) {
                // media.example：上传过的文件原样返回，其他图片地址给一张小图
                synchronized (this) {
                    out = files.getOrDefault(path, png);
                }
                type = "image/png";
            } else {
                String text = answer(name, ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
                if (text == null) {
                    code = 404;
                    text = "error";
                } else if (!text.startsWith("{")) {
                    type = "text/plain;charset=UTF-8";
                }
                out = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = "error".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized String answer(String name, String query, byte[] body, String contentType) {
        if (name.equals("doll_uploadImg.do")) {
            return upload(body, contentType);
        }
        Map<String, String> form = new HashMap<>();
        parseForm(query, form);
        parseForm(new String(body, StandardCharsets.UTF_8), form);
        JsonObject p = form.containsKey("mapStr") ? JsonParser.parseString(form.get("mapStr")).getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!p.has(e.getKey())) p.addProperty(e.getKey(), e.getValue());
        }
        requests.add(p.deepCopy());
        requests.get(requests.size() - 1).addProperty("path", name);
        String mid = p.has("machine_id") ? str(p, "machine_id") : str(p, "product_id");
        JsonObject m = machines.get(mid);
        switch (name) {
            case "doll_findMsg.do":
                return m == null ? null : findMsg(m, mid);
            case "doll_addMsg.do":
                return result("1", "info_id", addMsg(mid, str(p, "user_id"), str(p, "info_text")));
            case "doll_addMachineService.do":
                return result("1", "report_id", nextId());
            case "myBabyCurrency_getUtilRechargeList.do":
                return rechargeList();
            case "myBabyCurrency_aliPay.do":
            case "myBabyCurrency_wxPay.do":
                return payOrder(name.contains("ali") ? "alipay" : "wechat", str(p, "user_id"), str(p, "list_id"));
        }
        if (m == null) return null;
        String uid = str(p, "user_id");
        user(uid);
        switch (name) {
            case "doll_updateDollData.do":
                return roomOrder(m, mid, uid, p);
            case "doll_ZhuaWaWa.do":
                return claw(m, mid, uid, str(p, "message"));
            case "doll_TuiBiJi.do":
                return pusher(m, mid, uid, str(p, "message"));
            case "doll_WanShengYe.do":
            case "dollMoJieOperation_Tan.do":
                return shooting(m, mid, uid, p);
            case "dollOperation_Tan.do":
                return operationTan(m, mid, uid, p);
            case "doll_updateAbout.do":
                return about(mid, uid, p);
        }
        return null;
    }

    // ---------------- 房间指令 state: 0 进房 1 刷新 2 上机 -2 下机 -1 退出房间 ----------------

    private String roomOrder(JsonObject m, String mid, String uid, JsonObject p) {
        String state = str(p, "state");
        String key = uid + "|" + mid;
        Set<String> room = members.computeIfAbsent(mid, k -> new LinkedHashSet<>());
        String elsewhere = null;
        for (Map.Entry<String, String> e : players.entrySet()) {
            if (e.getValue().equals(uid) && !e.getKey().equals(mid)) elsewhere = e.getKey();
        }
        String isGame = "0";
        String info = "";
        if (elsewhere != null && !state.startsWith("-")) {
            isGame = "-2";
            info = "您正在" + str(machines.get(elsewhere), "machine_number") + "游戏中";
        } else if (state.equals("0")) {
            room.add(uid);
            comeLogs.put(key, nextId());
        } else if (state.equals("2")) {
            String player = players.get(mid);
            if (player != null && !player.equals(uid)) {
                isGame = "1";
                info = "有人正在游戏中，请稍后";
            } else if (balances.get(uid) < price(m)) {
                isGame = "-1";
                info = "余额不足，请充值";
            } else if (player == null) {
                room.add(uid);
                players.put(mid, uid);
                costLogs.put(key, nextId());
            }
        } else if (state.equals("-2") || state.equals("-1")) {
            if (uid.equals(players.get(mid))) {
                players.remove(mid);
                rounds.remove(mid);
            }
            costLogs.remove(key);
            if (state.equals("-1")) {
                room.remove(uid);
                abouts.getOrDefault(mid, new LinkedHashSet<>()).remove(uid);
                comeLogs.remove(key);
            }
        }
        String player = players.get(mid);
        JsonObject r = new JsonObject();
        r.addProperty("cost", String.valueOf(balances.get(uid)));
        r.addProperty("is_game", isGame);
        r.addProperty("is_gameUser", player != null ? "1" : "0");
        r.addProperty("is_my_game", uid.equals(player) ? "0" : "1");
        JsonObject gameUser = new JsonObject();
        if (player != null) {
            copy(user(player), gameUser, "user_id", "user_img", "user_nickname", "grade_icon");
        }
        r.add("gameUser", gameUser);
        JsonArray roomData = new JsonArray();
        for (String id : room) {
            JsonObject u = new JsonObject();
            copy(user(id), u, "user_id", "user_img", "user_nickname");
            roomData.add(u);
        }
        r.add("roomData", roomData);
        JsonArray group = new JsonArray();
        for (Map.Entry<String, JsonObject> e : machines.entrySet()) {
            if (!str(e.getValue(), "machine_group_num").equals(str(m, "machine_group_num"))) continue;
            JsonObject pos = new JsonObject();
            copy(e.getValue(), pos, "machine_id", "machine_number", "machine_alias");
            String at = players.get(e.getKey());
            pos.addProperty("user_img", at == null ? "" : str(user(at), "user_img"));
            pos.addProperty("grade_icon", at == null ? "" : str(user(at), "grade_icon"));
            group.add(pos);
        }
        r.add("machine_group_data", group);
        r.addProperty("info", info);
        r.addProperty("user_come_log_id", comeLogs.getOrDefault(key, ""));
        r.addProperty("user_cost_log_id", costLogs.getOrDefault(key, ""));
        return r.toString();
    }

    /** 日志、留言和报修的 id */
    private String nextId() {
        return String.valueOf(++seq);
    }

    // ---------------- 娃娃机 message: 1-4 方向 5 停 6 下爪 7 查询 8 开始 ----------------

    private String claw(JsonObject m, String mid, String uid, String message) {
        String status = "0";
        String caught = "0";
        Round round = rounds.get(mid);
        if (m.get("faulty").getAsBoolean()) {
            status = "-1";
        } else if (message.equals("8")) {
            if (balances.get(uid) >= price(m)) {
                balances.put(uid, balances.get(uid) - price(m));
                rounds.put(mid, new Round());
            } else {
                status = "1";
            }
        } else if (round != null && !round.lowered && message.matches("[1-4]")) {
            round.moves++;
        } else if (round != null && !round.lowered && message.equals("6")) {
            round.lowered = true;
            // 开始后方向指令数为偶数且不为零时抓中
            round.caught = round.moves > 0 && round.moves % 2 == 0;
        } else if (round != null && round.lowered && message.equals("7")) {
            caught = round.caught ? "1" : "0";
            rounds.remove(mid);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("cost", String.valueOf(balances.get(uid)));
        r.addProperty("cionCount", caught);
        return r.toString();
    }

    // ---------------- 推币机 message: 1 投币 2 摇摆启停 3 查询余额 ----------------

    private String pusher(JsonObject m, String mid, String uid, String message) {
        String status = "1";
        int back = 0;
        if (message.equals("1")) {
            if (balances.get(uid) < price(m)) {
                status = "-1";
            } else {
                // 该用户在这台机器上每投第三个币返两个币
                int n = pushes.merge(uid + "|" + mid, 1, Integer::sum);
                back = n % 3 == 0 ? 2 : 0;
                balances.put(uid, balances.get(uid) - price(m) + back * price(m));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("cost", String.valueOf(balances.get(uid)));
        r.addProperty("cionCount", String.valueOf(back));
        return r.toString();
    }

    // ------- 魔界 message: 1 左 3 右 2 停 11 下 12 上 5 投币 6 开炮 7 升级炮 8 查询(带 game_url 时结算) 9 退币 -------

    private String shooting(JsonObject m, String mid, String uid, JsonObject p) {
        String message = str(p, "message");
        String status = "1";
        int credit = credits.getOrDefault(mid, 0);
        int level = cannons.getOrDefault(mid, 1);
        int coins = 0;
        if (message.equals("5")) {
            if (balances.get(uid) < price(m)) {
                status = "-1";
            } else {
                balances.put(uid, balances.get(uid) - price(m));
                credit += price(m);
            }
        } else if (message.equals("6") && credit >= level) {
            credit -= level;
        } else if (message.equals("7")) {
            cannons.put(mid, level % 3 + 1);
        } else if (message.equals("8") && str(p, "game_url").isEmpty()) {
            coins = credit;
        } else if (message.equals("8") || message.equals("9")) {
            if (m.get("faulty").getAsBoolean()) {
                status = "-3";
            } else {
                coins = credit;
                balances.put(uid, balances.get(uid) + credit);
                credit = 0;
            }
        } else if (message.matches("1|2|3|11|12")) {
            motions.put(mid, message);
        }
        credits.put(mid, credit);
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        r.addProperty("status", status);
        r.addProperty("cionCount", String.valueOf(coins));
        r.addProperty("cost", String.valueOf(balances.get(uid)));
        return r.toString();
    }

    // ------- 进出退币 message: 1111 投币 -1111 存币 -2222 取币；带 sign 时只查询机器上的币 -------

    private String operationTan(JsonObject m, String mid, String uid, JsonObject p) {
        String message = str(p, "message");
        int credit = credits.getOrDefault(mid, 0);
        if (!p.has("sign")) {
            if ((message.equals("1111") || message.equals("-2222")) && balances.get(uid) >= price(m)) {
                balances.put(uid, balances.get(uid) - price(m));
                credit += price(m);
            } else if (message.equals("-1111")) {
                balances.put(uid, balances.get(uid) + credit);
                credit = 0;
            }
            credits.put(mid, credit);
        }
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        r.addProperty("status", m.get("faulty").getAsBoolean() ? "-1" : "0");
        r.addProperty("cionCount", String.valueOf(credit));
        r.addProperty("cost", String.valueOf(balances.get(uid)));
        return r.toString();
    }

    // ---------------- 预约：房间用户列表 ----------------

    private String about(String mid, String uid, JsonObject p) {
        JsonObject u = user(uid);
        for (String k : new String[]{"user_img", "user_nickname", "grade_icon"}) {
            if (!str(p, k).isEmpty()) u.addProperty(k, str(p, k));
        }
        Set<String> about = abouts.computeIfAbsent(mid, k -> new LinkedHashSet<>());
        about.add(uid);
        Set<String> all = new LinkedHashSet<>(members.getOrDefault(mid, new LinkedHashSet<>()));
        all.addAll(about);
        JsonArray list = new JsonArray();
        for (String id : all) {
            JsonObject a = new JsonObject();
            copy(user(id), a, "user_id", "user_img", "user_nickname");
            a.addProperty("is_about", about.contains(id) ? "y" : "n");
            a.addProperty("user_game", id.equals(players.get(mid)) ? "y" : "n");
            a.addProperty("index", list.size());
            list.add(a);
        }
        JsonObject r = new JsonObject();
        r.addProperty("sign", str(p, "sign"));
        r.add("aboutList", list);
        return r.toString();
    }

    // ---------------- 聊天、报修、充值 ----------------

    private String findMsg(JsonObject m, String mid) {
        JsonArray list = new JsonArray();
        List<JsonObject> chat = chats.getOrDefault(mid, new ArrayList<>());
        for (int i = chat.size() - 1; i >= 0; i--) {
            JsonObject msg = chat.get(i);
            JsonObject u = user(str(msg, "user_id"));
            JsonObject item = new JsonObject();
            copy(msg, item, "info_id", "info_text");
            copy(u, item, "user_nickname", "user_img");
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("info_data", str(m, "announcement"));
        r.add("infoList", list);
        return r.toString();
    }

    private String addMsg(String mid, String uid, String text) {
        JsonObject msg = new JsonObject();
        String id = nextId();
        msg.addProperty("info_id", id);
        msg.addProperty("user_id", uid);
        msg.addProperty("info_text", text);
        chats.computeIfAbsent(mid, k -> new ArrayList<>()).add(msg);
        return id;
    }

    private String rechargeList() {
        JsonObject r = new JsonObject();
        r.add("pay_info", seed.get("pay_info"));
        r.add("data", seed.getAsJsonArray("recharge").deepCopy());
        return r.toString();
    }

    private String payOrder(String channel, String uid, String listId) {
        JsonObject option = null;
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            if (str(e.getAsJsonObject(), "list_id").equals(listId)) option = e.getAsJsonObject();
        }
        if (option == null || !users.containsKey(uid)) {
            JsonObject r = new JsonObject();
            r.addProperty("retcode", "-1");
            r.addProperty("retmsg", "充值选项或用户不存在");
            return r.toString();
        }
        String no = String.format("DG%08d", ++seq);
        JsonObject order = new JsonObject();
        order.addProperty("order_no", no);
        order.addProperty("channel", channel);
        order.addProperty("user_id", uid);
        copy(option, order, "list_id", "list_get_num", "list_close_money");
        order.addProperty("paid", false);
        orders.add(order);
        if (channel.equals("alipay")) {
            return "out_trade_no=" + no + "&total_amount=" + str(option, "list_close_money")
                    + "&subject=" + str(option, "list_name") + "&user_id=" + uid;
        }
        JsonObject wx = seed.getAsJsonObject("wechat");
        Map<String, String> req = new LinkedHashMap<>();
        req.put("appid", str(wx, "appid"));
        req.put("noncestr", md5(no).substring(0, 16));
        req.put("package", "Sign=WXPay");
        req.put("partnerid", str(wx, "partnerid"));
        req.put("prepayid", "wx" + no);
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : req.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            r.addProperty(e.getKey(), e.getValue());
        }
        r.addProperty("sign", md5(signed.toString()).toUpperCase());
        return r.toString();
    }

    // ---------------- 上传截图 ----------------

    private String upload(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String path = "/upload/" + (++seq) + "_" + (fn.find() ? fn.group(1) : "file");
            files.put(path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject url = new JsonObject();
            url.addProperty("url", MEDIA + path);
            JsonObject r = new JsonObject();
            r.addProperty("data", url.toString());
            return r.toString();
        }
        return null;
    }

    // ---------------- helpers ----------------

    private JsonObject user(String uid) {
        if (!users.containsKey(uid)) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", uid);
            users.put(uid, u);
            balances.put(uid, 0);
        }
        return users.get(uid);
    }

    private static int price(JsonObject machine) {
        return machine.get("machine_price").getAsInt();
    }

    private static String result(String status, String key, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty(key, value);
        return r.toString();
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.addProperty(k, str(from, k));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
