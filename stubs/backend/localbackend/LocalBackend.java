// Stands in for the app's backend: the replacement server for tests and the start command.
// HTTP endpoints of /work/shared/ref/backend.md on a JDK HttpServer, all state in memory, bound to
// 127.0.0.1 on free ports; the websocket side is ChatHub. Every answer is HTTP 200 with the
// {"ret","msg","data"} envelope (success: ret 0, msg "成功"), except GET files/<name>.
// Accounts, profile, uploads and the like are here; the other domains sit in this package's
// Addresses, Catalogues, Asks (with pay/getPayData), Grabs and Rooms, registered from registerRoutes.
//
// Admin requests (HTTP, for tests and manual runs): POST admin/review  form userId, kind
// ("realName" | "supplier"), approve ("true" | "false"); POST admin/banRoom  roomId (cmd 104 to the
// room's connections); POST admin/banUser  userId (cmd 107 to that user's connections).
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class LocalBackend {

    static final String OK = "成功";

    /** A failed call: answered as {"ret":ret,"msg":msg,"data":null}. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    interface Handler {
        /** Returns the payload; NO_DATA for a success whose data is null. */
        Object handle(Req r);
    }

    static final Object NO_DATA = new Object();

    static final class User {
        final long id;
        String loginName;
        String password;
        String nickName = "";
        String userLogo = "";
        String sex = "";
        long cityAreaId;
        String address = "";
        /** Mobile bound with bindTelephone (UserBean.telephone, UserDetialBean.phone). */
        String phone = "";
        /** Landline (UserDetialBean.tel). */
        String tel = "";
        /** Supplier ("looking man") state: "0" none, "1" under review, "2" approved, "3" rejected. */
        String buyStatus = "0";
        /** Real-name state: 0 none, 1 pending, 2 verified, 3 rejected. */
        int idValidStatus;
        final Set<String> tokens = new HashSet<>();
        long coins;
        float balance;
        /** Coins received as gifts (EarnBean.virTotal) and money owed for withdrawal (txMoney). */
        long earnedCoins;
        float txMoney;
        /** Payment password exactly as set through userAccount/modifyTxPassword; null = none. */
        String txPassword;
        long roomId;
        // real-name application
        String companyName = "";
        String businessLicense = "";
        String realName = "";
        String idCard = "";
        String companyMobile = "";
        String businessLicenseImgUrl = "";
        // supplier application
        String personName = "";
        String supplierSex = "";
        String supplierBusiness = "";
        String supplierTelephone = "";

        User(long id) {
            this.id = id;
        }
    }

    static final class Room {
        final long roomId;
        final long ownerId;
        String roomName = "";
        String imgPath = "";
        String mainBusiness = "";
        String pushStream;
        String playStream;
        int starLevel = 1;
        boolean live;
        long lastBeat;

        Room(long roomId, long ownerId) {
            this.roomId = roomId;
            this.ownerId = ownerId;
        }
    }

    static final class SysMessage {
        final String title;
        final String content;
        final long time;

        SysMessage(String title, String content, long time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    static final class StoredFile {
        final byte[] data;
        final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** A payment order created by pay/getPayData; only markPaid settles it. */
    static final class PayOrder {
        String outTradeNo;
        int type;
        long userId;
        float finalPrice;
        int payType;
        boolean useBalance;
        String description;
        boolean paid;
        /** The ask was cancelled after payment: the amount is owed back (nothing is credited). */
        boolean refunded;
    }

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final long SERVICER_ID = 100;
    static final long SEED_STAR_ID = 101;
    private static final long ROOM_OFFLINE_AFTER_MS = 60_000;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Gson envelopeGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    private HttpServer http;
    private ExecutorService httpExecutor;
    private ScheduledExecutorService sweeper;
    ChatHub hub;
    private String baseUrl;
    private String wsUrl;

    // ---- state (guarded by this, except files) ----
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    /** key mobile#type -> code still usable. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** key mobile#type -> last code issued (kept after use, for tests). */
    private final Map<String, String> lastSms = new HashMap<>();
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<Long, List<SysMessage>> sysMessages = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** follower -> followed user ids. */
    final Map<Long, Set<Long>> follows = new HashMap<>();
    /** star -> users on the star's blacklist; only a test's own call adds to it. */
    final Map<Long, Set<Long>> blacklists = new HashMap<>();
    final List<PayOrder> payOrders = new ArrayList<>();
    final List<Map<String, Object>> areaTree = new ArrayList<>();
    private final Map<Long, String> areaNames = new HashMap<>();
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private long nextUserId = 1001;
    private long nextRoomId = 10001;
    final Addresses addresses = new Addresses(this);
    final Catalogues catalogues = new Catalogues(this);
    final Asks asks = new Asks(this);
    private final Rooms roomSide = new Rooms(this);

    private static final class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private LocalBackend() {
    }

    // =====================================================================================
    // Public API (tests and the launcher)
    // =====================================================================================

    /** Starts the websocket and HTTP servers on free 127.0.0.1 ports and seeds the catalogues. */
    public static LocalBackend start() {
        LocalBackend b = new LocalBackend();
        try {
            b.startServers();
        } catch (IOException e) {
            b.stop();
            throw new IllegalStateException("cannot start LocalBackend", e);
        }
        return b;
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The websocket address handed out as UserBean.chatAddress, "ws://127.0.0.1:&lt;port&gt;/ws". */
    public String wsUrl() {
        return wsUrl;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (httpExecutor != null) {
            httpExecutor.shutdownNow();
        }
        if (sweeper != null) {
            sweeper.shutdownNow();
        }
        if (hub != null) {
            try {
                hub.shutdown();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Test-only: adds coins (VirBean.virTotal) to a user. Nothing else credits coins. */
    public synchronized void creditCoins(long userId, long coins) {
        if (coins < 0) {
            throw new IllegalArgumentException("coins must not be negative");
        }
        existingUser(userId).coins += coins;
    }

    /** Test-only: puts a user on a star's blacklist (no app call adds to it). */
    public synchronized void blacklist(long starId, long userId) {
        blacklists.computeIfAbsent(existingUser(starId).id, k -> new LinkedHashSet<>()).add(existingUser(userId).id);
    }

    /** Test-only: adds wallet balance (UserDetialBean.balance) to a user. */
    public synchronized void creditBalance(long userId, float amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("amount must not be negative");
        }
        existingUser(userId).balance += amount;
    }

    /**
     * Test-only: marks the newest unpaid payment order with this outTradeNo paid, debiting the
     * payer's balance when the order was made with useBalance; the ask then moves from 1 to 3
     * (type 1) or has its price raised (type 2). Throws when there is no such order or the
     * balance is short.
     */
    public synchronized void markPaid(String outTradeNo) {
        // This stub calls no payment provider. An order is settled only by this test call, and the
        // only money it moves is the balance debit below. If several unpaid orders share the
        // outTradeNo, the loop keeps overwriting, so the last one in payOrders is the one that
        // gets marked paid.
        PayOrder order = null;
        for (PayOrder o : payOrders) {
            if (o.outTradeNo.equals(outTradeNo) && !o.paid) {
                order = o;
            }
        }
        if (order == null) {
            throw new IllegalStateException("no unpaid payment order " + outTradeNo);
        }
        if (order.useBalance) {
            User payer = existingUser(order.userId);
            if (payer.balance < order.finalPrice) {
                throw new IllegalStateException("balance too low for " + outTradeNo);
            }
            payer.balance -= order.finalPrice;
        }
        order.paid = true;
        asks.paid(order);
    }

    /** Test-only: gives the user an unused coupon (CouponBean); returns its id. */
    public synchronized long issueCoupon(long userId, int reduce, int condition) {
        existingUser(userId);
        return catalogues.issueCoupon(userId, reduce, condition);
    }

    /** The last SMS code generated for (mobile, type), or null. */
    public synchronized String lastSmsCode(String mobile, int type) {
        return lastSms.get(mobile + "#" + type);
    }

    /** Test-only: the feedback stored by base/feedback (userId, feedbackContent, contact, time). */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Test-only: whether the user has an open chat connection. */
    public boolean isOnline(long userId) {
        return hub.isConnected(userId);
    }

    /** The customer-service user returned by user/getOnlineServicer. */
    public long servicerUserId() {
        return SERVICER_ID;
    }

    /** Stores a system message (message/getMessList type 11) and pushes cmd 701 to the user. */
    public synchronized void pushSystemMessage(long userId, String content) {
        existingUser(userId);
        if (content == null) {
            throw new IllegalArgumentException("content is null");
        }
        systemMessage(userId, "系统消息", content);
    }

    /** Pushes cmd 801 {"askId","content"} to the user (queued while the user is offline). */
    public synchronized void pushOrderMessage(long userId, long askId, String content) {
        existingUser(userId);
        if (content == null) {
            throw new IllegalArgumentException("content is null");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("askId", askId);
        m.put("content", content);
        hub.sendToUser(userId, hub.frame(801, 0, userId, 0, 1, gson.toJson(m)), true);
    }

    // =====================================================================================
    // Start-up, seed data and HTTP plumbing
    // =====================================================================================

    private void startServers() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        hub = new ChatHub(this, new InetSocketAddress(loopback, 0));
        hub.startAndWait();
        wsUrl = "ws://127.0.0.1:" + hub.getPort() + "/ws";

        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::exchange);
        httpExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalBackend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(httpExecutor);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";

        registerRoutes();
        seed();
        http.start();

        sweeper = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "LocalBackend-sweeper");
            t.setDaemon(true);
            return t;
        });
        sweeper.scheduleWithFixedDelay(this::sweepRooms, 5, 5, TimeUnit.SECONDS);
        log("HTTP " + baseUrl + "  websocket " + wsUrl);
    }

    private void registerRoutes() {
        // accounts
        route("POST", "user/login", this::login);
        route("POST", "user/register", this::register);
        route("POST", "base/sendSms", this::sendSms);
        route("POST", "user/resetPassword", this::resetPassword);
        route("POST", "user/modifyPassword", this::modifyPassword);
        route("POST", "user/validateLoginToken", this::validateLoginToken);
        route("GET", "user/getUserByUserId", this::getUserByUserId);
        route("POST", "user/modifyUserInfo", this::modifyUserInfo);
        route("POST", "star/approveRealName", this::approveRealName);
        route("POST", "user/becomeLookingMan", this::becomeLookingMan);
        route("POST", "userAccount/getUserTotalVir", this::getUserTotalVir);
        route("POST", "userAccount/getUserEarnings", this::getUserEarnings);
        route("POST", "userAccount/modifyTxPassword", this::modifyTxPassword);
        // home, common
        route("GET", "base/getAdv", this::getAdv);
        route("GET", "user/getOnlineServicer", this::getOnlineServicer);
        route("GET", "area/getAllArea", r -> areaTree);
        route("POST", "base/imgUpload", this::imgUpload);
        route("POST", "base/feedback", this::feedback);
        // messages, room settings
        route("POST", "message/getMessList", this::getMessList);
        route("POST", "star/setRoomInfo", this::setRoomInfo);
        // admin
        route("POST", "admin/review", this::adminReview);
        route("POST", "admin/banRoom", r -> {
            hub.sendToRoom(r.lng("roomId"), hub.frame(104, 0, 0, r.lng("roomId"), 1, null));
            return NO_DATA;
        });
        route("POST", "admin/banUser", r -> {
            hub.sendToUser(user(r.lng("userId")).id, hub.frame(107, 0, r.lng("userId"), 0, 1, null), false);
            return NO_DATA;
        });
        addresses.register();
        catalogues.register();
        asks.register();
        new Grabs(this, asks).register();
        roomSide.register();
    }

    void route(String method, String path, Handler h) {
        routes.put(path, new Route(method, h));
    }

    private void exchange(HttpExchange ex) {
        try {
            // Taken from the raw request target: a target such as "//user/login" would otherwise
            // be read as a network-path reference with "user" as its authority.
            String target = ex.getRequestURI().toString();
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            String path = q < 0 ? target : target.substring(0, q);
            int hash = path.indexOf('#');
            if (hash >= 0) {
                path = path.substring(0, hash);
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("files/") && ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            int ret = 0;
            String msg = OK;
            Object data = null;
            try {
                Req r = new Req(ex.getRequestMethod(), path, rawQuery,
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
                Route route = routes.get(r.path);
                if (route == null) {
                    throw new Fail(404, "接口不存在");
                }
                if (!route.method.equals(r.method)) {
                    throw new Fail(405, "请求方式错误");
                }
                synchronized (this) {
                    data = route.handler.handle(r);
                }
                if (data == null) {
                    throw new IllegalStateException("handler returned null for " + r.path);
                }
            } catch (Fail f) {
                ret = f.ret;
                msg = f.getMessage();
                data = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                ret = 500;
                msg = "服务器错误";
                data = null;
            }
            log(ex.getRequestMethod() + " " + path + " -> " + msg);
            JsonObject env = new JsonObject();
            env.addProperty("ret", ret);
            env.addProperty("msg", msg);
            env.add("data", data == null || data == NO_DATA ? JsonNull.INSTANCE : gson.toJsonTree(data));
            byte[] bytes = envelopeGson.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (IOException e) {
            log("io error: " + e);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        StoredFile f = files.get(name);
        if (f == null) {
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(404, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : f.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(f.data);
            }
        }
    }

    private static String contentTypeFor(String ext) {
        switch (ext.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "amr":
                return "audio/amr";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    String fileUrl(String name) {
        return baseUrl + "files/" + name;
    }

    /** Seeds catalogues only: area tree, banners (with generated images), the service user, star rooms and gifts. */
    private synchronized void seed() {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        // area tree: province -> city -> district, ids unique across levels
        Object[][] tree = {
                {330000L, "浙江省", new Object[][]{
                        {330100L, "杭州市", new Object[][]{{330102L, "上城区"}, {330106L, "西湖区"}, {330108L, "滨江区"}}},
                        {330600L, "绍兴市", new Object[][]{{330602L, "越城区"}, {330603L, "柯桥区"}}}}},
                {440000L, "广东省", new Object[][]{
                        {440100L, "广州市", new Object[][]{{440104L, "越秀区"}, {440105L, "海珠区"}, {440106L, "天河区"}}},
                        {440300L, "深圳市", new Object[][]{{440304L, "福田区"}, {440305L, "南山区"}}}}},
                {320000L, "江苏省", new Object[][]{
                        {320500L, "苏州市", new Object[][]{{320508L, "姑苏区"}, {320509L, "吴江区"}}},
                        {320600L, "南通市", new Object[][]{{320602L, "崇川区"}}}}},
        };
        for (Object[] p : tree) {
            List<Object> cities = new ArrayList<>();
            for (Object[] c : (Object[][]) p[2]) {
                List<Object> districts = new ArrayList<>();
                for (Object[] d : (Object[][]) c[2]) {
                    districts.add(obj("areaId", d[0], "areaName", d[1]));
                    areaNames.put((Long) d[0], (String) d[1]);
                }
                cities.add(obj("areaId", c[0], "areaName", c[1], "areas", districts));
                areaNames.put((Long) c[0], (String) c[1]);
            }
            areaTree.add(obj("provinceAreaId", p[0], "provinceAreaName", p[1], "cities", cities));
            areaNames.put((Long) p[0], (String) p[1]);
        }

        // generated pictures
        files.put("banner-web.png", new StoredFile(png(750, 300, new Color(0xE5, 0x4B, 0x4B), new Color(0xF7, 0xB7, 0x33)), "image/png"));
        files.put("banner-room.png", new StoredFile(png(750, 300, new Color(0x2D, 0x6C, 0xDF), new Color(0x5E, 0xD6, 0xC8)), "image/png"));
        files.put("banner-function.png", new StoredFile(png(750, 300, new Color(0x3A, 0xA6, 0x55), new Color(0xC9, 0xE2, 0x65)), "image/png"));
        files.put("avatar-kefu.png", new StoredFile(png(160, 160, new Color(0xFF, 0x8A, 0x00), new Color(0xFF, 0xD5, 0x80)), "image/png"));
        files.put("avatar-star.png", new StoredFile(png(160, 160, new Color(0x8E, 0x44, 0xAD), new Color(0xD7, 0xA9, 0xE8)), "image/png"));
        files.put("room-cover.png", new StoredFile(png(480, 320, new Color(0x15, 0x4F, 0x7A), new Color(0x9C, 0xD3, 0xF5)), "image/png"));
        files.put("notice.html", new StoredFile(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>平台公告</title></head>"
                + "<body><h3>平台公告</h3><p>欢迎使用找布直播，发布委托、抢单与直播看样都在这里。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8), contentTypeFor("html")));

        // customer-service user (not loginable)
        User kefu = new User(SERVICER_ID);
        kefu.loginName = "kefu";
        kefu.nickName = "在线客服";
        kefu.userLogo = fileUrl("avatar-kefu.png");
        users.put(kefu.id, kefu);

        // a verified star with an (offline) room, target of the ROOM banner
        User star = new User(SEED_STAR_ID);
        star.loginName = "official";
        star.nickName = "官方直播间";
        star.userLogo = fileUrl("avatar-star.png");
        star.idValidStatus = 2;
        star.companyName = "找布官方";
        star.companyMobile = "4000000000";
        users.put(star.id, star);
        Room room = ensureRoom(star);
        room.roomName = "官方直播间";
        room.imgPath = fileUrl("room-cover.png");
        room.mainBusiness = "面料、辅料现场看样";

        banners.add(obj("id", 1, "title", "平台公告", "pictureUrl", fileUrl("banner-web.png"), "type", 1,
                "url", fileUrl("notice.html"), "roomId", 0L, "userId", 0, "clickNum", 0, "weight", 30));
        banners.add(obj("id", 2, "title", room.roomName, "pictureUrl", fileUrl("banner-room.png"), "type", 2,
                "url", "", "roomId", room.roomId, "userId", (int) star.id, "clickNum", 0, "weight", 20));
        banners.add(obj("id", 3, "title", "发布委托", "pictureUrl", fileUrl("banner-function.png"), "type", 3,
                "url", "1", "roomId", 0L, "userId", 0, "clickNum", 0, "weight", 10));
        roomSide.seed();
    }

    /** A small gradient PNG with a few circles (no text, so no fonts are needed). */
    static byte[] png(int w, int h, Color from, Color to) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, from, w, h, to));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 90));
        int r = Math.min(w, h) / 3;
        g.fillOval(w - r * 2, -r / 2, r * 2, r * 2);
        g.fillOval(r / 3, h - r, r, r);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void sweepRooms() {
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (Room room : rooms.values()) {
                if (room.live && now - room.lastBeat > ROOM_OFFLINE_AFTER_MS) {
                    room.live = false;
                    log("room " + room.roomId + " offline (no heartbeat)");
                }
            }
        }
    }

    // =====================================================================================
    // Used by ChatHub
    // =====================================================================================

    synchronized boolean tokenValid(long userId, String token) {
        User u = users.get(userId);
        return u != null && token != null && u.tokens.contains(token);
    }

    /** {nickName, userLogo} of a user, or null when unknown. */
    synchronized String[] chatProfile(long userId) {
        User u = users.get(userId);
        return u == null ? null : new String[]{u.nickName, u.userLogo};
    }

    /** cmd 103 from the room's owner keeps a live room live. */
    synchronized void roomHeartbeat(long roomId, long userId) {
        Room room = rooms.get(roomId);
        if (room != null && room.ownerId == userId) {
            room.lastBeat = System.currentTimeMillis();
        }
    }

    // =====================================================================================
    // Helpers over the state
    // =====================================================================================

    private static void log(String s) {
        System.out.println("[LocalBackend] " + s);
    }

    /** A LinkedHashMap from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private User existingUser(long userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("unknown user " + userId);
        }
        return u;
    }

    User user(long userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private User userByLoginName(String loginName) {
        for (User u : users.values()) {
            if (loginName.equals(u.loginName)) {
                return u;
            }
        }
        return null;
    }

    private static String mobile(Req r, String name) {
        String m = r.str(name);
        if (!MOBILE.matcher(m).matches()) {
            throw new Fail("手机号格式不正确");
        }
        return m;
    }

    /** Checks and consumes the SMS code issued for (mobile, type). */
    private void useSmsCode(String mobile, int type, String code) {
        String key = mobile + "#" + type;
        String expected = smsCodes.get(key);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(key);
    }

    Room ensureRoom(User u) {
        Room room = u.roomId != 0 ? rooms.get(u.roomId) : null;
        if (room == null) {
            room = new Room(nextRoomId++, u.id);
            room.roomName = u.nickName + "的直播间";
            // This stub's startServers opens no RTMP port, so nothing here serves these stream
            // URLs. They only give each room its own address on the loopback host, with a random
            // key for pushing.
            room.playStream = "rtmp://127.0.0.1:1935/live/" + room.roomId;
            room.pushStream = room.playStream + "?key=" + hex(8);
            rooms.put(room.roomId, room);
            u.roomId = room.roomId;
        }
        return room;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private int followerCount(long userId) {
        int n = 0;
        for (Set<Long> s : follows.values()) {
            if (s.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    /** UserBean; token is filled only for the logged-in user's own answer. */
    Map<String, Object> userBean(User u, String token) {
        return obj("userId", u.id, "nickName", u.nickName, "userLogo", u.userLogo, "telephone", u.phone,
                "chatKey", "", "chatAddress", wsUrl, "token", token == null ? "" : token,
                "isIdValid", u.idValidStatus == 2 ? "Y" : "N", "buyStatus", u.buyStatus);
    }

    /** UserDetialBean. */
    private Map<String, Object> userDetail(User u) {
        Room room = u.roomId != 0 ? rooms.get(u.roomId) : null;
        Set<Long> mine = follows.get(u.id);
        return obj("userId", u.id, "userLogo", u.userLogo, "nickName", u.nickName, "loginName", u.loginName,
                "sex", u.sex, "address", u.address, "phone", u.phone, "tel", u.tel,
                "mainBusiness", room == null ? "" : room.mainBusiness, "buyStatus", u.buyStatus,
                "imgPath", room == null ? "" : room.imgPath, "roomId", room == null ? 0L : room.roomId,
                "roomName", room == null ? "" : room.roomName, "balance", u.balance,
                "idValidStatus", u.idValidStatus, "followCount", mine == null ? 0 : mine.size(),
                "fansCount", followerCount(u.id));
    }

    /** Stores a system message for message/getMessList and pushes cmd 701. */
    private void systemMessage(long userId, String title, String content) {
        sysMessages.computeIfAbsent(userId, k -> new ArrayList<>())
                .add(new SysMessage(title, content, System.currentTimeMillis()));
        Map<String, Object> m = obj("content", content, "title", title);
        hub.sendToUser(userId, hub.frame(701, 0, userId, 0, 1, gson.toJson(m)), true);
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int size = pageSize < 1 ? 20 : pageSize;
        int from = (Math.max(pageNo, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // =====================================================================================
    // Endpoints: accounts
    // =====================================================================================

    /** POST user/login  loginName, loginPass -> UserBean with a new token. */
    private Object login(Req r) {
        String loginName = r.opt("loginName");
        String pass = r.opt("loginPass");
        User u = loginName == null ? null : userByLoginName(loginName.trim());
        if (u == null || u.password == null || pass == null || !u.password.equals(pass)) {
            throw new Fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        u.tokens.add(token);
        return userBean(u, token);
    }

    /** POST user/register  loginName (mobile), loginPass, verifyCode (type 1), sbmNo -> new userId as text. */
    private Object register(Req r) {
        String loginName = mobile(r, "loginName");
        String pass = r.str("loginPass");
        String sbmNo = r.opt("sbmNo");
        if (sbmNo == null || sbmNo.trim().isEmpty()) {
            throw new Fail("请输入识别码");
        }
        if (userByLoginName(loginName) != null) {
            throw new Fail("该手机号已注册");
        }
        useSmsCode(loginName, 1, r.opt("verifyCode"));
        User u = new User(nextUserId++);
        u.loginName = loginName;
        u.password = pass;
        u.nickName = "用户" + loginName.substring(loginName.length() - 4);
        users.put(u.id, u);
        return String.valueOf(u.id);
    }

    /** POST base/sendSms  mobile, type 0..3 -> VerifyCodeBean (types 1-3) or null (type 0). */
    private Object sendSms(Req r) {
        String mobile = mobile(r, "mobile");
        int type = r.integer("type");
        if (type < 0 || type > 3) {
            throw new Fail("验证码类型错误");
        }
        boolean registered = userByLoginName(mobile) != null;
        if (type == 0 && !registered) {
            throw new Fail("该手机号未注册");
        }
        if (type == 1 && registered) {
            throw new Fail("该手机号已注册");
        }
        // This stub sends no SMS, unlike a real SMS gateway, which delivers the code to the phone.
        // The six-digit code is only written to the log and stored under "mobile#type" twice: once
        // in smsCodes, where useSmsCode consumes it, and once in lastSms, where lastSmsCode still
        // returns it after use.
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile + "#" + type, code);
        lastSms.put(mobile + "#" + type, code);
        log("SMS code for " + mobile + " type " + type + ": " + code);
        return type == 0 ? NO_DATA : obj("verifyCode", code);
    }

    /** POST /user/resetPassword  phone, verifyCode (type 0), newLoginPass. */
    private Object resetPassword(Req r) {
        String phone = r.str("phone");
        String newPass = r.str("newLoginPass");
        User u = userByLoginName(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        useSmsCode(phone, 0, r.opt("verifyCode"));
        u.password = newPass;
        return NO_DATA;
    }

    /** POST user/modifyPassword  loginName, oldLoginPass, newLoginPass. */
    private Object modifyPassword(Req r) {
        User u = userByLoginName(r.str("loginName"));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        String newPass = r.str("newLoginPass");
        if (u.password == null || !u.password.equals(r.opt("oldLoginPass"))) {
            throw new Fail("原密码错误");
        }
        u.password = newPass;
        return NO_DATA;
    }

    /** POST user/validateLoginToken  userId, token -> true when the token is valid. */
    private Object validateLoginToken(Req r) {
        User u = users.get(r.lng("userId"));
        String token = r.opt("token");
        if (u == null || token == null || !u.tokens.contains(token)) {
            throw new Fail("登录已失效，请重新登录");
        }
        return Boolean.TRUE;
    }

    /** GET user/getUserByUserId?userId= -> UserDetialBean. */
    private Object getUserByUserId(Req r) {
        return userDetail(user(r.lng("userId")));
    }

    /**
     * POST user/modifyUserInfo, three variants; only the fields present are applied:
     * sex / cityAreaId / userLogo / nickName (profile), tel (landline), telephone + verifyCode
     * (bind mobile, SMS type 3).
     */
    private Object modifyUserInfo(Req r) {
        User u = user(r.lng("userId"));
        String sex = r.opt("sex");
        String nickName = r.opt("nickName");
        String userLogo = r.opt("userLogo");
        String cityName = null;
        long cityAreaId = 0;
        if (r.has("cityAreaId")) {
            cityAreaId = r.lng("cityAreaId");
            cityName = areaNames.get(cityAreaId);
            if (cityName == null) {
                throw new Fail("地区不存在");
            }
        }
        String telephone = null;
        if (r.has("telephone")) {
            telephone = mobile(r, "telephone");
            for (User other : users.values()) {
                if (other != u && telephone.equals(other.phone)) {
                    throw new Fail("该手机号已被绑定");
                }
            }
            useSmsCode(telephone, 3, r.opt("verifyCode"));
        }
        if (sex != null && !sex.trim().isEmpty()) {
            u.sex = sex.trim();
        }
        if (nickName != null && !nickName.trim().isEmpty()) {
            u.nickName = nickName.trim();
        }
        if (userLogo != null && !userLogo.trim().isEmpty()) {
            u.userLogo = userLogo.trim();
        }
        if (cityName != null) {
            u.cityAreaId = cityAreaId;
            u.address = cityName;
        }
        if (r.has("tel")) {
            u.tel = r.opt("tel").trim();
        }
        if (telephone != null) {
            u.phone = telephone;
        }
        return NO_DATA;
    }

    /** POST star/approveRealName  userId, companyName, businessLicense, realName, idCard, Mobile, businessLicenseImgUrl. */
    private Object approveRealName(Req r) {
        User u = user(r.lng("userId"));
        String[][] required = {{"companyName", "请输入企业名称"}, {"businessLicense", "请输入营业执照"},
                {"realName", "请输入真实姓名"}, {"idCard", "请输入身份证号"}, {"Mobile", "请输入手机号码"},
                {"businessLicenseImgUrl", "请上传营业执照"}};
        for (String[] f : required) {
            String v = r.opt(f[0]);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(f[1]);
            }
        }
        if (u.idValidStatus == 1) {
            throw new Fail("实名认证审核中，请勿重复提交");
        }
        if (u.idValidStatus == 2) {
            throw new Fail("您已通过实名认证");
        }
        u.companyName = r.str("companyName");
        u.businessLicense = r.str("businessLicense");
        u.realName = r.str("realName");
        u.idCard = r.str("idCard");
        u.companyMobile = r.str("Mobile");
        u.businessLicenseImgUrl = r.str("businessLicenseImgUrl");
        u.idValidStatus = 1;
        return obj("virTotal", u.coins);
    }

    /** POST user/becomeLookingMan  custId, personName, sex, mainBusiness, telephone, verifyCode (type 3). */
    private Object becomeLookingMan(Req r) {
        User u = user(r.lng("custId"));
        String personName = r.opt("personName");
        if (personName == null || personName.trim().isEmpty()) {
            throw new Fail("请输入姓名");
        }
        String telephone = mobile(r, "telephone");
        if ("1".equals(u.buyStatus)) {
            throw new Fail("申请审核中，请勿重复提交");
        }
        if ("2".equals(u.buyStatus)) {
            throw new Fail("您已是供样人");
        }
        useSmsCode(telephone, 3, r.opt("verifyCode"));
        u.personName = personName.trim();
        u.supplierSex = r.opt("sex") == null ? "" : r.opt("sex");
        u.supplierBusiness = r.opt("mainBusiness") == null ? "" : r.opt("mainBusiness");
        u.supplierTelephone = telephone;
        u.buyStatus = "1";
        return NO_DATA;
    }

    /** POST userAccount/getUserTotalVir  userId -> VirBean. */
    private Object getUserTotalVir(Req r) {
        return obj("virTotal", user(r.lng("userId")).coins);
    }

    /** POST userAccount/getUserEarnings  userId -> EarnBean. */
    private Object getUserEarnings(Req r) {
        User u = user(r.lng("userId"));
        return obj("virTotal", u.earnedCoins, "txMoney", u.txMoney);
    }

    /** POST userAccount/modifyTxPassword  userId, oldTxPass, newTxPass (the first one needs no old password). */
    private Object modifyTxPassword(Req r) {
        User u = user(r.lng("userId"));
        String newPass = r.str("newTxPass");
        if (u.txPassword != null && !u.txPassword.equals(r.opt("oldTxPass"))) {
            throw new Fail("原支付密码错误");
        }
        u.txPassword = newPass;
        return NO_DATA;
    }

    // =====================================================================================
    // Endpoints: home, common
    // =====================================================================================

    /** GET base/getAdv -> [AdvPhotoBean], heaviest first. */
    private Object getAdv(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(banners);
        list.sort((a, b) -> Integer.compare((Integer) b.get("weight"), (Integer) a.get("weight")));
        return list;
    }

    /** GET user/getOnlineServicer -> UserBean of the customer-service user. */
    private Object getOnlineServicer(Req r) {
        return userBean(users.get(SERVICER_ID), null);
    }

    /** POST base/imgUpload?imgFrom=1|2, multipart part "file" -> UpImageBean{imageUrl}. */
    private Object imgUpload(Req r) {
        if (r.fileData == null) {
            throw new Fail("上传失败");
        }
        if (r.fileData.length == 0) {
            throw new Fail("上传文件为空");
        }
        if (r.fileData.length > 10 * 1024 * 1024) {
            throw new Fail("文件不能超过10M");
        }
        String ext = "";
        int dot = r.fileName.lastIndexOf('.');
        if (dot >= 0) {
            ext = r.fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        if (!ext.matches("[a-z0-9]{1,8}")) {
            ext = "bin";
        }
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        files.put(name, new StoredFile(r.fileData, contentTypeFor(ext)));
        return obj("imageUrl", fileUrl(name));
    }

    /** POST base/feedback  feedbackContent, contact, userId. */
    private Object feedback(Req r) {
        String content = r.opt("feedbackContent");
        if (content == null || content.trim().isEmpty()) {
            throw new Fail("请输入反馈内容");
        }
        long userId = r.has("userId") ? r.lng("userId") : 0;
        feedbacks.add(obj("userId", userId, "feedbackContent", content.trim(),
                "contact", r.opt("contact") == null ? "" : r.opt("contact"), "time", System.currentTimeMillis()));
        return NO_DATA;
    }

    // =====================================================================================
    // Endpoints: messages, room settings
    // =====================================================================================

    /** POST message/getMessList  pageNo, pageSize, type (11 = system), userId -> SystemMsgBean, newest first. */
    private Object getMessList(Req r) {
        User u = user(r.lng("userId"));
        int type = r.integer("type");
        List<Map<String, Object>> items = new ArrayList<>();
        if (type == 11) {
            List<SysMessage> mine = new ArrayList<>(sysMessages.getOrDefault(u.id, Collections.emptyList()));
            Collections.reverse(mine);
            for (SysMessage m : mine) {
                items.add(obj("messTitle", m.title, "messContent", m.content,
                        "createTime", MINUTES.format(Instant.ofEpochMilli(m.time).atZone(ZoneId.systemDefault()))));
            }
        }
        return obj("messList", page(items, r.integer("pageNo", 1), r.integer("pageSize", 20)));
    }

    /** POST /star/setRoomInfo  userId, roomName, imgPath, mainBusiness: creates or updates the user's room. */
    private Object setRoomInfo(Req r) {
        User u = user(r.lng("userId"));
        String roomName = r.opt("roomName");
        if (roomName == null || roomName.trim().isEmpty()) {
            throw new Fail("请输入房间名称");
        }
        Room room = ensureRoom(u);
        room.roomName = roomName.trim();
        if (r.has("imgPath")) {
            room.imgPath = r.opt("imgPath").trim();
        }
        if (r.has("mainBusiness")) {
            room.mainBusiness = r.opt("mainBusiness").trim();
        }
        return NO_DATA;
    }

    // =====================================================================================
    // Admin
    // =====================================================================================

    /**
     * POST admin/review  userId, kind ("realName" | "supplier"), approve ("true" | "false").
     * Decides a pending application and tells the user with a system message; returns the
     * user's UserDetialBean.
     */
    private Object adminReview(Req r) {
        User u = user(r.lng("userId"));
        String kind = r.str("kind");
        boolean approve = r.bool("approve");
        if ("realName".equals(kind)) {
            if (u.idValidStatus != 1) {
                throw new Fail("没有待审核的实名认证");
            }
            if (approve) {
                u.idValidStatus = 2;
                ensureRoom(u);
                systemMessage(u.id, "实名认证", "您的实名认证已审核通过，现在可以开播了。");
            } else {
                u.idValidStatus = 3;
                systemMessage(u.id, "实名认证", "您的实名认证未通过审核，请核对资料后重新提交。");
            }
        } else if ("supplier".equals(kind)) {
            if (!"1".equals(u.buyStatus)) {
                throw new Fail("没有待审核的供样人申请");
            }
            if (approve) {
                u.buyStatus = "2";
                systemMessage(u.id, "供样人申请", "您的供样人申请已审核通过，快去抢单中心看看吧。");
            } else {
                u.buyStatus = "3";
                systemMessage(u.id, "供样人申请", "您的供样人申请未通过审核。");
            }
        } else {
            throw new Fail("审核类型错误");
        }
        return userDetail(u);
    }
}
