/*
 * Holds the one local backend of the test run and the ways to get users and state in and out of
 * it. start must run before the application builds its API client, because it publishes the base
 * URL as a system property. newUser goes through the app's own Retrofit interfaces (send SMS,
 * register, login) and records each phone by user id for phoneOf. logout waits for the socket's
 * queued work before clearing the user. waitUntil is the shared poll: it runs the main looper
 * between checks, because replies from network and socket threads arrive there.
 */
package com.zenvania.live;

import android.content.ContentProviderClient;
import android.os.Looper;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.LoginModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.live.utils.UserManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localbackend.LocalBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One replacement server per test run, and the waits the asynchronous jobs need. */
public final class TestBackend {
    /**
     * Kept across test classes, so later classes reuse the running backend rather than starting
     * another.
     */
    private static LocalBackend backend;
    /**
     * Shared by all callers of newPhone.
     */
    private static final Random random = new Random();
    /**
     * Static, so entries build up for the whole run; phoneOf reads them.
     */
    private static final Map<Long, String> phones = new HashMap<>();

    private TestBackend() {
    }

    /** Call from @BeforeClass, before the Application builds its client. */
    public static synchronized LocalBackend start() {
        // The method is synchronized and checks for null, so only one backend is ever started.
        if (backend == null) {
            backend = LocalBackend.start();
        }
        // Set on every call, not only the first, so the property is in place whenever a test class
        // starts.
        System.setProperty("api.base.url", backend.baseUrl());
        return backend;
    }

    /**
     * Robolectric creates manifest content providers on first use, while a device creates them
     * before the Application: acquire them the way the device would, before any request.
     */
    public static void installProviders() {
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.zenvania.live.chuck.provider");
        // Only acquiring matters; closing the client leaves the provider created.
        client.close();
    }

    public static String newPhone() {
        // Eight digits padded with zeros, e.g. 4521 becomes "13800004521", so every number has 11
        // digits.
        return "138" + String.format("%08d", random.nextInt(100000000));
    }

    /** Registers a fresh user through the app's own API and logs it in. */
    public static UserBean newUser(String password) throws Exception {
        String phone = newPhone();
        CommonApi common = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        LoginModel.LoginApi login = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        // The backend returns the verification code in the SMS reply, so registration needs no
        // real message.
        String code = common.sendSms(phone, 1).execute().body().data.verifyCode;
        // Registration must succeed; the final argument is passed through as given.
        assertTrue(login.register(phone, password, code, "1").execute().body().isSuccess());
        DefaultResult<UserBean> result = login.login(phone, password).execute().body();
        // On failure the server's msg becomes the assertion message.
        assertTrue(result.msg, result.isDataSuccess());
        phones.put(result.data.userId, phone);
        return result.data;
    }

    /**
     * Logs out once the socket's queued work (a connect still under way) has run, so that no
     * socket of this test's user stays open into the next test.
     */
    public static void logout() {
        // The latch is counted down by a task put on SocketManager's queue, so waiting on it waits
        // for the work queued before it.
        CountDownLatch drained = new CountDownLatch(1);
        SocketManager.getInstance().execute(drained::countDown);
        try {
            // Waits at most five seconds; the result of await is ignored, so logout goes ahead
            // even after a timeout.
            drained.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Clears the stored user in the app.
        UserManager.getInstance().logout(FabricApplication.getInstance());
    }

    /**
     * Another user's device: a plain websocket client that logs in to the room (0: no room) and
     * collects the frames it receives.
     */
    public static WebSocketClient peerSocket(final UserBean peer, final long roomId, final List<WebSocketCmdBean> frames) throws Exception {
        // The user id and token travel as query parameters on the user's chat address.
        WebSocketClient socket = new WebSocketClient(new URI(peer.chatAddress + "?userId=" + peer.userId + "&token=" + peer.token)) {
            public void onOpen(ServerHandshake handshake) {
                // Sends the room-login frame as soon as the connection opens, built by hand with
                // the room id and the peer as sender.
                send("{\"cmd\":101,\"roomid\":" + roomId + ",\"senderid\":" + peer.userId + ",\"type\":1}");
            }

            public void onMessage(String message) {
                // Runs on the client's own thread, so the frames list given in must take
                // concurrent adds.
                frames.add(WebSocketCmdBean.toBean(message));
            }

            // Close and error are ignored, so a failed socket shows up only as frames that never
            // arrive.
            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        // Returns once the handshake is done; any answer to the login frame comes later through
        // onMessage.
        socket.connectBlocking();
        return socket;
    }

    /** The mobile number a user of newUser registered with. */
    public static String phoneOf(UserBean user) {
        // Null for users that were not created through newUser.
        return phones.get(user.userId);
    }

    /** Runs the main looper until the condition holds (network and socket replies arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 10-second limit; each round checks the condition, idles the main looper, then sleeps
        // 20 ms, so a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle so that work posted together with the change that made the condition true
        // has also run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
