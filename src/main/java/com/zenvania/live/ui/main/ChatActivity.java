/*
 * One-to-one chat screen with the user whose id comes from the intent. init loads the stored
 * messages for that peer through RoomPresenter into messageList, which ChatAdapter displays.
 * Outgoing text, images and voice are sent as WebSocketCmdBean commands through SocketManager;
 * images and voice are sent only after ImageUploadPresenter has uploaded the file and returned its
 * URL. Live messages arrive as CmdTextEvent on the main thread, are filtered to this pair of
 * users, and are appended to the list. SocketManager holds this peer id between onResume and
 * onStop.
 */
package com.zenvania.live.ui.main;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvania.data.SocketManager;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.adapter.ChatAdapter;
import com.zenvania.live.room.RoomPresenter;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.utils.AudioPlayer;
import com.zenvania.live.utils.AudioRecorder;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.VoiceSendingView;
import com.zenvania.live.window.ChatMoreMenuWindow;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.SoftKeyBoardListener;
import com.framework.common.VLog;
import com.evnevo.emotionkeyboard.chat.ChatEmotionFragment;
import com.evnevo.emotionkeyboard.listener.EmotionSelectListener;
import com.evnevo.emotionkeyboard.listener.TextSendListener;
import com.evnevo.emotionkeyboard.listener.VoiceRecordListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity
        implements ImageUploadPresenter.ImageUploadView, RoomPresenter.RoomView {
    /**
     * Set to 0 in init when the intent lacks the extra.
     */
    private long otherUserId;
    /**
     * Null when RoomPresenter has no stored room for this peer; the history then stays empty.
     */
    private RoomFriendBean chatSession;
    private RoomPresenter chatPresenter;
    private ChatMoreMenuWindow moreMenuWindow;

    public static void startChat(Context context, Long otherUserId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("otherUserId", otherUserId);
        context.startActivity(intent);
    }

    public static void startChatWithName(Context context, Long otherUserId, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("otherUserId", otherUserId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @BindView(R.id.title_right)
    ImageView titleRight;

    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.voice_info)
    VoiceSendingView voiceInfo;
    private ChatAdapter chatAdapter;
    private ChatEmotionFragment emotionKeyboard;
    /**
     * The same list object is handed to ChatAdapter, so every change here must be followed by a
     * notify call.
     */
    private List<ChatAdapter.ChatMessageItem> messageList = new ArrayList<>();
    private ImageUploadPresenter mediaSender;
    private String userName = null;
    /**
     * One recorder is reused for every voice message; its output path and duration are read after
     * each stop.
     */
    private AudioRecorder voiceRecorder = new AudioRecorder();
    private AudioManager audioManager;

    private void showMoreMenu(View view) {
        // The popup is created on the first tap and reused after that.
        if (moreMenuWindow == null) {
            moreMenuWindow = new ChatMoreMenuWindow(this);
        }
        moreMenuWindow.show(view);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_more;
    }

    @Override
    public void init() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mediaSender = new ImageUploadPresenter(this);
        SocketManager.getInstance().startCheckOnline(UserManager.getInstance().loadUser(context));
        // This registration must stay paired with unregister in onDestroy, or the destroyed
        // activity keeps receiving events.
        CmdTextEvent.register(this);
        chatPresenter = new RoomPresenter(this);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });
        // Read after the title listeners are set, but before anything that depends on the peer id.
        otherUserId = getIntent().getLongExtra("otherUserId", 0);
        userName = getIntent().getStringExtra("name");
        // A fallback title that is replaced by the stored room's nickname further down when a room
        // exists.
        if (TextUtils.isEmpty(userName)) {
            titleCenter.setText("聊天详情");
        } else {
            titleCenter.setText(userName);
        }

        // Must run before the history is loaded, because it creates chatAdapter, which the room
        // block below writes to.
        initRefreshAndList();

        initEmotionKeyboard();

        initKeyboardListener();
        chatSession = chatPresenter.getRoom(otherUserId);
        if (chatSession != null) {
            chatAdapter.otherLogo = chatSession.getLogo();
            titleCenter.setText(chatSession.getNickName());
            List<RoomChatMsgBean> messages = chatPresenter.searchRooms(chatSession.getId());
            // A null list leaves messageList empty; non-null results are wrapped one by one in
            // ChatMessageItem in stored order.
            if (messages != null) {
                for (RoomChatMsgBean msg : messages) {
                    messageList.add(new ChatAdapter.ChatMessageItem(msg));
                }
                chatAdapter.notifyDataSetChanged();
                mediaSender.setImageFromOther();
                // Jumps straight to the newest stored message once the history is shown.
                listView.scrollToPosition(messageList.size() - 1);
            }
        }
    }

    /**
     * Sends the text over the socket only; messageList changes only in init and userDataUpDate,
     * not here.
     */
    private void sendText(String text) {
        UserBean user = UserManager.getInstance().loadUser(ChatActivity.this);
        if (user == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // The first argument is 0L for text, image and voice alike, and the receiver is always the
        // current peer.
        SocketManager.getInstance().sendCmd(WebSocketCmdBean
                .createChatMsg(0L, user.userId, otherUserId, text));
    }

    @Override
    public void onImageUploaded(UpImageBean bean) {
        // The wait dialog is hidden whether or not the upload produced a bean.
        hideWaitDialog();
        if (bean == null) {
            toast("上传失败，请稍后尝试");
        } else {
            VLog.v("获取图片上传地址" + bean.getImageUrl());
            UserBean user = UserManager.getInstance().loadUser(ChatActivity.this);
            if (user == null) {
                ToastUtil2.show("请登录");
                return;
            }
            SocketManager.getInstance().sendCmd(WebSocketCmdBean
                    .createChatImg(0L, user.userId, otherUserId, bean.getImageUrl()));
        }
    }

    @Override
    public void onAudioUploaded(UpImageBean bean, long duration) {
        hideWaitDialog();
        VLog.v("语音:" + bean);
        if (bean == null) {
            showNoticeDialog("上传语音失败");
        } else {
            UserBean user = UserManager.getInstance().loadUser(ChatActivity.this);
            if (user == null) {
                ToastUtil2.show("请登录");
                return;
            }
            SocketManager.getInstance().sendCmd(WebSocketCmdBean
                    .createChatVoice(0L, user.userId, otherUserId, bean.getImageUrl() + "&" + duration));
        }
    }

    public void initEmotionKeyboard() {
        Bundle bundle = new Bundle();
        // Option flags read by ChatEmotionFragment under these exact keys.
        bundle.putBoolean("bind_to_edittext", true);
        bundle.putBoolean("hide bar's editText and btn", false);
        emotionKeyboard = (ChatEmotionFragment) ChatEmotionFragment.newFragment(ChatEmotionFragment.class, bundle);
        // The emotion keyboard is given the refresh layout as its input view.
        emotionKeyboard.setInputView(refresh);
        emotionKeyboard.setEmotionListener(emotionListener);
        emotionKeyboard.setVoiceRecordListener(voiceListener);
        emotionKeyboard.setTextSendListener(inputListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_emotionview_main, emotionKeyboard);
        transaction.addToBackStack(null);
        // The keyboard fragment replaces the fl_emotionview_main container and is added to the
        // back stack.
        transaction.commit();
    }

    /**
     * Whatever the callback names say, selecting opens the picture picker and delete starts the
     * camera; both results come back through onActivityResult to mediaSender.
     */
    private EmotionSelectListener emotionListener = new EmotionSelectListener() {
        /**
         * 进入相册
         */
        @Override
        public void onEmotionSelected() {
            emotionKeyboard.isEmotionShowing();
            ImageLoaderUtil.startSelectPicActivity(ChatActivity.this);
        }

        @Override
        public void onEmotionDelete() {
            emotionKeyboard.isEmotionShowing();
            // The camera output path is stored on mediaSender so that the later activity result
            // can locate the photo.
            mediaSender.cameraPath = ImageLoaderUtil.self().takePic(context);
        }
    };

    private VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onRecordStart() {
            // Requests transient focus on the ring stream before recording starts; the guard
            // covers getSystemService returning null.
            if (audioManager != null) {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            // Any voice message that is playing is stopped before the recorder starts.
            AudioPlayer.getInstance().stop();
            voiceInfo.setVisibility(View.VISIBLE);
            voiceInfo.showRecording();
            voiceRecorder.start();
            voiceInfo.setRecorder(voiceRecorder);
            voiceInfo.startUpdateVoice();
        }

        @Override
        public void onRecordMove(int downX) {
            // A downX of 0 marks the recording as about to be cancelled; any other value clears
            // that state.
            voiceInfo.wantCancel(downX == 0);
        }

        @Override
        public void onRecordFinish() {
            // The UI is torn down first, and the duration is read only after stop.
            voiceInfo.setRecorder(null);
            voiceInfo.showCancel();
            voiceInfo.setVisibility(View.GONE);
            voiceRecorder.stop();
            // Durations are limited to the range 1 to 60 in the recorder's units; for example, 0
            // gives the too-short toast, 61 the too-long one, and 30 is uploaded.
            if (voiceRecorder.getDuration() < 1) {
                ToastUtil2.show("录音过短，请重试");
            } else if (voiceRecorder.getDuration() > 60) {
                ToastUtil2.show("录音过长，请重试");
            } else {
                showWaitDialog("正在上传");
                mediaSender.uploadAudio(voiceRecorder.getOutputPath(), voiceRecorder.getDuration());
            }
        }

        // Does the same teardown as onRecordFinish but never checks the duration or uploads.
        @Override
        public void onRecordCancel() {
            voiceInfo.setRecorder(null);
            voiceInfo.showCancel();
            voiceInfo.setVisibility(View.GONE);
            voiceRecorder.stop();
        }
    };

    private TextSendListener inputListener = new TextSendListener() {
        @Override
        public void onTextSend(String text) {
            sendText(text);
        }
    };

    @Override
    public void onBackPressed() {
        // When isEmotionShowing returns true the back press is consumed without finishing, and
        // super is never called, so the back-stack entry from initEmotionKeyboard is not popped
        // here.
        if (!emotionKeyboard.isEmotionShowing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the setup in init: the presenter is torn down, events are unregistered, and
        // playback is stopped.
        chatPresenter.destory();
        CmdTextEvent.unregister(this);
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The peer id is set only while the screen is in the foreground and reset to 0 in onStop.
        SocketManager.getInstance().setPeerId(otherUserId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SocketManager.getInstance().setPeerId(0);
    }

    private void initKeyboardListener() {
        // The keyboard listener only logs the keyboard height on show and hide.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                VLog.v("键盘弹起:" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                VLog.v("键盘隐藏:" + height);
            }
        });
    }

    private void initRefreshAndList() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        // All three header states show the same label.
        headerView.setRefreshingStr("加载更多");
        headerView.setReleaseRefreshStr("加载更多");
        headerView.setPullDownStr("加载更多");

        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(true);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The pull-down finishes at once, so it loads no older messages.
                refresh.finishRefreshing();
            }
        });

        chatAdapter = new ChatAdapter(messageList);
        LinearLayoutManager layoutManage = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManage);
        listView.setAdapter(chatAdapter);
        // messageList is still empty at this point; the history is added later in init.
        listView.scrollToPosition(messageList.size() - 1);
    }

    /**
     * Runs on the main thread because it changes the adapter's list and the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent cmdEvent) {
        // Commands with receiverid 0 are ignored before the user is even loaded.
        if (cmdEvent.getCmd().receiverid == 0L) {
            return;
        }
        UserBean bean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (bean == null) {
            return;
        }
        // Boxing both ids lets equals compare values with the command fields; with other = 7 and
        // me = 3, sender 7 to receiver 3 is incoming, 3 to 7 is our own message, and 7 to 9 is
        // dropped.
        Long otherId = otherUserId;
        Long myId = bean.userId;
        boolean sendToMine = otherId.equals(cmdEvent.getCmd().senderid) && myId.equals(cmdEvent.getCmd().receiverid);
        if (sendToMine) {
            VLog.v("对方发的 我接收");
        } else {
            boolean mineToOther = otherId.equals(cmdEvent.getCmd().receiverid) && myId.equals(cmdEvent.getCmd().senderid);
            if (mineToOther) {
                VLog.v("我发给对方的");
            } else {
                //既不是别人发给我的，我收到的也不是我发给别人的  可能是其他客户的私聊消息
                VLog.v("其他客户的私聊消息" + cmdEvent.getCmd());
                return;
            }
        }
        // A fresh record with a new UUID and the local time, marked unread and owned by the
        // current user; in this method it is only added to messageList.
        RoomChatMsgBean msg = new RoomChatMsgBean();
        msg.setId(AppBuissTool.getUUID());
        msg.setCid("");
        msg.setContent(cmdEvent.getTitle());
        msg.setSenderId(cmdEvent.getCmd().senderid);
        msg.setReceiverId(cmdEvent.getCmd().receiverid);
        msg.setIsRead(0);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setType(cmdEvent.getCmd().type);
        msg.setOwnerId(bean.userId);
        VLog.log("websocket 观众收到消息了:" + cmdEvent.getCmd());
        messageList.add(new ChatAdapter.ChatMessageItem(msg));

        chatAdapter.notifyDataSetChanged();
        // Scrolls smoothly to the newly appended last item.
        listView.smoothScrollToPosition(messageList.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, including those from the picture picker and the camera, is passed
        // to mediaSender.
        mediaSender.onActivityResult(this, requestCode, resultCode, data);
    }
}
