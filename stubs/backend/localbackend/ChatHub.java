// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// The websocket side (backend.md §5): connect with ?userId=&token=, cmd 101 login/join room,
// 102 leave, 103 star heartbeat, 601 chat (wrapped into a MsgBean string); the server pushes
// 501/701/801/104/107 on behalf of LocalBackend.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

final class ChatHub extends WebSocketServer {

    /** One open, authenticated connection: its user and its current room (0 = none). */
    static final class Conn {
        final long userId;
        volatile long roomId;

        Conn(long userId) {
            this.userId = userId;
        }
    }

    private final LocalBackend backend;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ScheduledExecutorService closer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ChatHub-closer");
        t.setDaemon(true);
        return t;
    });
    private final Map<WebSocket, Conn> conns = new ConcurrentHashMap<>();
    /** Frames for users with no open connection, flushed on their next 101 with roomid 0. */
    private final Map<Long, List<String>> pending = new HashMap<>();
    private final AtomicLong globalIds = new AtomicLong(1);
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    ChatHub(LocalBackend backend, InetSocketAddress address) {
        super(address);
        this.backend = backend;
        // Idle connections stay open; the client answers pings itself but does not need them.
        setConnectionLostTimeout(0);
    }

    /** Starts the server thread and waits until the port is bound. */
    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("websocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (startError != null) {
            throw new IllegalStateException("websocket server failed to start", startError);
        }
    }

    /** Stops the server, closing every connection. */
    void shutdown() throws InterruptedException {
        closer.shutdownNow();
        stop(1000);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /**
     * Binds the connection to its user, or closes it (1008) unless userId and token match a token
     * issued by user/login. (Throwing from the 1.3.4 handshake hook would leave the TCP
     * connection open without any answer, so the check happens here; the close is deferred a
     * moment because closing inside onOpen trips the library's handshake decoding.)
     */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> q = query(handshake.getResourceDescriptor());
        long userId = parseLong(q.get("userId"));
        if (userId <= 0 || !backend.tokenValid(userId, q.get("token"))) {
            log("reject socket userId=" + q.get("userId"));
            closer.schedule(() -> conn.close(CloseFrame.POLICY_VALIDATION, "invalid token"), 100, TimeUnit.MILLISECONDS);
            return;
        }
        conns.put(conn, new Conn(userId));
        log("open user " + userId);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Conn c = conns.remove(conn);
        if (c != null) {
            log("close user " + c.userId + " (" + code + ")");
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // Server-level failure (e.g. bind); unblock startAndWait.
            startError = ex;
            started.countDown();
        } else {
            log("error " + ex);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Conn c = conns.get(conn);
        if (c == null) {
            return;
        }
        JsonObject frame;
        try {
            JsonElement el = new JsonParser().parse(message);
            if (!el.isJsonObject()) {
                return;
            }
            frame = el.getAsJsonObject();
        } catch (RuntimeException e) {
            log("bad frame from " + c.userId + ": " + message);
            return;
        }
        int cmd = (int) num(frame, "cmd");
        long roomId = num(frame, "roomid");
        switch (cmd) {
            case 101:
                if (roomId == 0) {
                    flushPending(conn, c.userId);
                } else {
                    c.roomId = roomId;
                }
                break;
            case 102:
                if (roomId == 0 || c.roomId == roomId) {
                    c.roomId = 0;
                }
                break;
            case 103:
                backend.roomHeartbeat(roomId, c.userId);
                break;
            case 601:
                chat(c, frame);
                break;
            default:
                log("ignored cmd " + cmd + " from " + c.userId);
        }
    }

    /** Wraps the client's plain content into a MsgBean string and delivers it (§5.3, §5.4). */
    private void chat(Conn sender, JsonObject in) {
        String content = str(in, "content");
        if (content == null || content.isEmpty()) {
            return;
        }
        long roomId = num(in, "roomid");
        long receiverId = num(in, "receiverid");
        int type = (int) num(in, "type");
        if (type == 0) {
            type = 1;
        }
        String[] from = backend.chatProfile(sender.userId);
        String[] to = receiverId != 0 ? backend.chatProfile(receiverId) : new String[]{"", ""};
        if (from == null || to == null) {
            log("chat dropped: unknown user " + (from == null ? sender.userId : receiverId));
            return;
        }
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("msg", content);
        msg.put("nickName", from[0]);
        msg.put("userLogo", from[1]);
        msg.put("toNickName", to[0]);
        msg.put("toUserLogo", to[1]);
        String out = frame(601, sender.userId, receiverId, roomId, type, gson.toJson(msg));
        if (receiverId == 0) {
            if (roomId != 0) {
                sendToRoom(roomId, out);
            }
        } else {
            sendToUser(receiverId, out, true);
            if (receiverId != sender.userId) {
                sendToUser(sender.userId, out, false);
            }
        }
    }

    // ---- pushes used by LocalBackend ----

    /** Builds one frame; content is already a JSON string (or plain text / null). */
    String frame(int cmd, long senderId, long receiverId, long roomId, int type, String content) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("cmd", cmd);
        f.put("globalId", globalIds.getAndIncrement());
        f.put("senderid", senderId);
        f.put("receiverid", receiverId);
        f.put("roomid", roomId);
        f.put("rpt", 0);
        f.put("time", System.currentTimeMillis());
        if (content != null) {
            f.put("content", content);
        }
        f.put("type", type);
        return gson.toJson(f);
    }

    /** Sends to every connection of the user; with queueIfOffline, keeps it for the next login. */
    void sendToUser(long userId, String frame, boolean queueIfOffline) {
        int sent = 0;
        for (Map.Entry<WebSocket, Conn> e : conns.entrySet()) {
            if (e.getValue().userId == userId && send(e.getKey(), frame)) {
                sent++;
            }
        }
        if (sent == 0 && queueIfOffline) {
            synchronized (pending) {
                pending.computeIfAbsent(userId, k -> new ArrayList<>()).add(frame);
            }
        }
    }

    /** Sends to every connection whose current room is roomId. */
    void sendToRoom(long roomId, String frame) {
        for (Map.Entry<WebSocket, Conn> e : conns.entrySet()) {
            if (e.getValue().roomId == roomId) {
                send(e.getKey(), frame);
            }
        }
    }

    /** Whether the user has an open, authenticated connection. */
    boolean isConnected(long userId) {
        for (Conn c : conns.values()) {
            if (c.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /** The users with a connection in the room (for room/onlineViewer), in no particular order. */
    Set<Long> usersInRoom(long roomId) {
        Set<Long> users = new LinkedHashSet<>();
        for (Conn c : conns.values()) {
            if (c.roomId == roomId) {
                users.add(c.userId);
            }
        }
        return users;
    }

    private void flushPending(WebSocket conn, long userId) {
        List<String> frames;
        synchronized (pending) {
            frames = pending.remove(userId);
        }
        if (frames != null) {
            for (String f : frames) {
                send(conn, f);
            }
        }
    }

    private boolean send(WebSocket conn, String frame) {
        try {
            if (conn.isOpen()) {
                conn.send(frame);
                return true;
            }
        } catch (RuntimeException e) {
            log("send failed: " + e);
        }
        return false;
    }

    // ---- helpers ----

    private static Map<String, String> query(String resource) {
        Map<String, String> q = new HashMap<>();
        if (resource == null) {
            return q;
        }
        int i = resource.indexOf('?');
        if (i < 0) {
            return q;
        }
        for (String pair : resource.substring(i + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // malformed escape: leave the pair out
                }
            }
        }
        return q;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static void log(String s) {
        System.out.println("[ChatHub] " + s);
    }
}
