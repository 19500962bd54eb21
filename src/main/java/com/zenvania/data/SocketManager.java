package com.zenvania.data;

import android.text.TextUtils;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.bean.socket.MsgBean;
import com.zenvania.data.bean.socket.OrderMessageBean;
import com.zenvania.data.bean.socket.SysMessageBean;
import com.zenvania.data.event.CountEvent;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.event.socket.GiftReceiveEvent;
import com.zenvania.data.event.socket.MessageEvent;
import com.zenvania.data.event.socket.WebSocketCmdEvent;
import com.zenvania.data.event.socket.WebSocketCmdReplyEvent;
import com.framework.common.VLog;
import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Holds one websocket, the user, two watchdog timers and the unread counter; executor, callback
 * and timer threads share these fields.
 */
public class SocketManager {

    private static volatile SocketManager instance = null;
    private long lastCheckTime = 0;
    private long lastStarLiveCheckTime = 0;
    private long lastRoomId = 0;
    Timer heartbeatTimer = null;
    private Timer starLiveTimer = null;
    private UserBean user;
    private long peerId = 0;
    private int unreadCount = 0;

    private SocketManager() {
    }

    /**
     * The volatile field keeps other threads from seeing a half-built instance.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }


    /**
     * 开始重启
     */
    private void reStartSocket(UserBean bean) {

        if (bean == null) {
            log("重新连接 socket 失败， userbean is null");
            return;
        }
        // Returns only if a socket exists and h() is false; login then rechecks g() before
        // connecting.
        if (socket != null && !socket.isClosed()) {
            log("reStartSocket 存活中");
            return;
        }


        login(bean);
    }


    /**
     * Runs on the executor thread. Close and error null the field, so a running watchdog's next
     * tick reconnects.
     */
    private void connect(String url) {
        log("socket链接开始: " + url);
        try {
            socket = new org.java_websocket.client.WebSocketClient(new URI(url), new org.java_websocket.drafts.Draft_17()) {
                @Override
                public void onClose(int code, String reson, boolean b) {
                    log("onClose----------- " + code + " " + reson + " " + b);
                    socket = null;
                    showTip("socket 已经断开");
                }

                @Override
                public void onError(Exception e) {

                    log("onError" + e.toString());
                    showTip("socket 错误");
                    socket = null;
                }

                @Override
                public void onMessage(String response) {
                    log("收到消息 onMessage :  " + response);
                    handlerMessage(response);
                }

                @Override
                public void onOpen(ServerHandshake shake) {
                    log("onOpen");
                    log("发送登录指令");
                    sendLogin();
                }
            };
        } catch (URISyntaxException e) {
            log(" Appsocket--> 链接错误:" + e.toString());
            e.printStackTrace();
            return;
        }
        socket.connect();
    }


    private void handlerMessage(String response) {

        // Frames are dropped until some method has stored a user.
        if (user == null) {
            log("handlerMessage 无效用户信息");
            return;
        }

        WebSocketCmdBean bean = WebSocketCmdBean.toBean(response);
        if (bean == null) {
            log("解析socket数据失败:" + response);
            return;
        }
        if (bean.cmd == WebSocketCmdBean.CHAT) {
            log("聊天消息:" + bean.cmd + "  " + bean);
            MsgBean msgBean = bean.getMsgBean();
            if (msgBean == null || TextUtils.isEmpty(msgBean.getMsg())) {
                log("解析消息失败");
                return;
            }

            // Saved first: saveChatMessage sets bean.isFirstMsg before the bean goes to
            // postCmdText.
            MessageStore.saveChatMessage(user.userId, bean);
            CmdTextEvent.postCmdText(bean, msgBean.getNickName(), msgBean.getMsg());
            // Counts only directed messages from someone else, and not from the peer currently set
            // by setPeerId.
            if (bean.receiverid != 0 && bean.senderid != user.userId && peerId != bean.senderid) {
                unreadCount += 1;
                CountEvent.postCount(unreadCount);
            }

            showTip("接收到消息:" + msgBean.getMsg());
        } else if (bean.cmd == WebSocketCmdBean.SERVER_HEARTBEAT) {

            log("服务器心跳:" + bean.cmd + " " + bean);

        } else if (bean.cmd == WebSocketCmdBean.GIFT) {

            log("礼物消息:" + bean.cmd + " " + bean);
            GiftReceiveBean giftBean = GiftReceiveBean.toBean(bean.content);
            if (giftBean == null) {
                log("解析礼物数据错误");
                return;
            }
            log("解析礼物成功:" + giftBean);
            GiftReceiveEvent.postGift(giftBean);


        } else if (bean.cmd == WebSocketCmdBean.ORDER) {
            log("订单消息" + bean.cmd + " " + bean);
            OrderMessageBean orderBean = OrderMessageBean.toBean(bean.content);
            if (orderBean == null) {
                log("解析订单消息失败");
                return;
            }
            orderBean.setCmdBean(bean);
            MessageStore.saveOrderMessage(user.userId, orderBean);
            MessageEvent.postOrderMessage(orderBean);
            unreadCount += 1;
            CountEvent.postCount(unreadCount);
        } else if (bean.cmd == WebSocketCmdBean.SYSTEM) {
            SysMessageBean sysBean = SysMessageBean.toBean(bean.content);
            if (sysBean == null) {
                log("解析系统消息失败");
                return;
            }
            sysBean.setCmdBean(bean);
            MessageStore.saveSysMessage(user.userId, sysBean);
            MessageEvent.postSysMessage(sysBean);
            unreadCount += 1;
            CountEvent.postCount(unreadCount);

        } else if (bean.cmd == WebSocketCmdBean.BROADCAST_OVER) {

            log("房间号被封了，退出,roomId:" + bean.roomid);

            bean.getMsgBean();
            WebSocketCmdEvent.postCmd(bean);


        } else if (bean.cmd == WebSocketCmdBean.USER_BANNED) {
            log("用号被封了，退出,userId:" + bean.receiverid);
            bean.getMsgBean();
            WebSocketCmdReplyEvent.postCmd(bean);


        } else {
            log("其他消息:" + bean.cmd + " " + bean);
        }

    }

    public void setUnreadCount(int count) {
        VLog.v("初始化未读消息:" + count);
        this.unreadCount = count;
    }

    private org.java_websocket.client.WebSocketClient socket;


    /**
     * A roomId of 0 still sends the command but keeps lastRoomId, so a reconnect rejoins the
     * previous room.
     */
    public void enterRoom(long roomId) {

        long userId = 0;
        if (user != null) {
            userId = user.userId;
        }
        if (roomId != 0) {
            this.lastRoomId = roomId;
        }
        sendCmd(WebSocketCmdBean.createCmd(101, roomId, userId, 0, System.currentTimeMillis()));
    }


    public void startCheckOnline(UserBean user) {
        if (user == null) {
            log("没登录状态，不进行 startCheckOnLine");
            return;
        }
        if (this.user == null) {
            this.user = user;
        }
        long time = System.currentTimeMillis();
        // Ticks rewrite lastCheckTime every 10 s, so while the timer runs, calls return here.
        // Example: last tick at 100 s; a call at 130 s returns, at 170 s it rebuilds.
        if (time - lastCheckTime < 60 * 1000) {
            // 正常的检测中
            log(" time 正常检测中");
            return;
        }
        log(" time 检测中断了 ");

        stopCheckOnline();
        // 新建一个
        lastCheckTime = time;
        // First run after 3 s, then 10 s after each run.
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lastCheckTime = System.currentTimeMillis();
                log("检测 socket 是否存活 " + lastCheckTime);
                if (socket != null && socket.isOpen()) {
                    log("socket 存活中");
                } else {
                    reStartSocket(SocketManager.this.user);
                }
            }
        }, 3000, 10000);


    }

    /**
     * Own timestamp and timer, so it runs beside startCheckOnline; live ticks also send a 103
     * heartbeat for starId.
     */
    public void startCheckStarLive(UserBean user, long starId) {
        if (user == null) {
            log("主播没登录状态，不进行 startCheckStarLive");
            return;
        }
        if (this.user == null) {
            this.user = user;
        }
        long time = System.currentTimeMillis();
        if (time - lastStarLiveCheckTime < 60 * 1000) {
            // 正常的检测中
            log(" time 正常检测中");
            return;
        }
        if (starLiveTimer != null) {
            starLiveTimer.cancel();
            starLiveTimer = null;
        }

        lastStarLiveCheckTime = time;
        starLiveTimer = new Timer();
        starLiveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                lastStarLiveCheckTime = System.currentTimeMillis();
                log("检测 socket 是否存活 " + lastStarLiveCheckTime);
                if (socket != null && socket.isOpen()) {
                    log("socket 存活中");
                } else {
                    reStartSocket(SocketManager.this.user);
                }

                // 主播的情况
                if (socket != null && socket.isOpen()) {
                    // The check above follows reStartSocket, which only queues a reconnect; the
                    // new socket is set on the executor thread and may not exist yet, so the
                    // heartbeat can wait a tick.
                    log("主播发送心跳命令" + System.currentTimeMillis() / 1000);
                    sendHeartbeat(starId);

                }
            }
        }, 3000, 10000);
    }

    /**
     * Sends leave in call order, behind any pending connect; socket state is read when the task
     * runs, not at call time.
     */
    public void sendCmd(final WebSocketCmdBean cmd) {
        execute(new Runnable() {
            @Override
            public void run() {
                log("发送消息开始 " + System.currentTimeMillis());

                if (socket == null) {
                    log("聊天已经停止");
                    showTip("聊天已经停止");
                } else {
                    log("聊天" + socket.isConnecting() + " " + socket.isOpen());
                    // 要判读是否还为连接状态

                    if (!socket.isOpen()) {
                        log("聊天已经断开");
                        socket.close();
                        socket = null;
                    } else {
                        String body = gson.toJson(cmd);
                        log("发送消息:" + body);
                        if (socket != null) {
                            socket.send(body);
                            log("websocket： 发送成功");
                            showTip("发送消息:" + body);

                        } else {
                            showTip("发送失败");
                            log("websocket is null");
                        }
                        log("发送消息结束 " + System.currentTimeMillis());
                    }
                }
            }
        });
    }

    private Gson gson = new Gson();


    /**
     * One worker: a task's 1 s sleep delays every send queued after it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable runnable) {

        executor.execute(runnable);
    }


    public void log(String info) {
        VLog.v(" Appsocket--> " + info);

    }

    /**
     * lastCheckTime is kept, so startCheckOnline within 60 s of the last tick schedules nothing;
     * the star-live timer is not stopped.
     */
    public void stopCheckOnline() {

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }


    /**
     * 发送心跳
     */
    public void sendHeartbeat(long peerId) {
        // The argument shadows the peerId field.
        sendCmd(WebSocketCmdBean.createCmd(103, peerId, user != null ? user.userId : 0, 0, System.currentTimeMillis()));

    }

    public void showTip(String info) {
    }


    /**
     * True means a connect was queued, not that it succeeded.
     */
    public boolean login(final UserBean user) {
        if (socket != null && socket.isOpen()) {
            log("socket 连接正常");
            return false;
        } else {
            if (user == null) {
                log("数据为空，不能链接socket");
                return false;
            }
            this.user = user;
            log("登录 " + user.chatAddress);
            execute(new Runnable() {
                @Override
                public void run() {
                    // 建立 webSocket 连接
                    String url = user.chatAddress + "?userId=" + user.userId + "&token=" + user.token;
                    log("开始连接socket。。。" + url);
                    connect(url);
                    // enterRoom only queues its send; it runs after this task, sleep included.
                    if (lastRoomId > 0) {
                        log("用户:" + user.userId + "重连，直接进上次的房间号:" + lastRoomId);

                        enterRoom(lastRoomId);
                    }
                    log("连接socket结束");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    log("连接 socket 线程执行完成");
                }
            });
        }
        return true;
    }

    /**
     * The user is cleared only when a socket exists.
     */
    public void logout() {
        stopCheckOnline();
        if (socket != null) {
            socket.close();
            socket = null;
            user = null;

        }

        execute(new Runnable() {
            @Override
            public void run() {
                log("停止线程开始");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                log("停止线程结束");
            }
        });

    }

    /**
     * 离开房间
     */
    public void leaveRoom(long roomId) {
        // lastRoomId is kept, so a reconnect re-enters this room.
        sendCmd(WebSocketCmdBean.createCmd(102, roomId, user != null ? user.userId : 0, 0, System.currentTimeMillis()));

    }

    /**
     * 发送登录指令
     */
    public void sendLogin() {
        sendCmd(WebSocketCmdBean.createCmd(101, 0, user != null ? user.userId : 0, 0, System.currentTimeMillis()));
    }


    /**
     * 与人聊天
     */
    public void setPeerId(long peerId) {
        // That sender's chat frames then raise no unread count here or in saveChatMessage.
        this.peerId = peerId;
    }

    /**
     * Only logs; nothing is closed.
     */
    public void stopSocket() {
        log("开始停止 socket");
        if (socket == null) {
            log("stopWebSocket is null");
        } else {
            log("发送断开指令--------------");
        }
    }

    public long getPeerId() {
        return peerId;
    }
}
