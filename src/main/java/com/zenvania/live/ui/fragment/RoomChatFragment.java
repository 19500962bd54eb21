/*
 * Private chat panel between the current user and a room's host. It shows cached history plus live
 * socket messages, and sends text, images and voice. Messages arrive through the userDataUpDate
 * subscriber, which appends to the adapter's list. Outgoing text goes out as a TextEvent. Images
 * and voice are uploaded by ImageUploadPresenter, whose callbacks send a socket command with the
 * uploaded URL. A ChatInputFragment supplies the input bar. Its keyboard-height callbacks pad the
 * content, and its record callbacks drive AudioRecorder and the VoiceSendingView overlay.
 */
package com.zenvania.live.ui.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.data.event.TextEvent;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.SocketManager;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.adapter.ChatAdapter;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.utils.AudioPlayer;
import com.zenvania.live.utils.AudioRecorder;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.VoiceSendingView;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseFragment;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.evnevo.emotionkeyboard.listener.EmotionSelectListener;
import com.evnevo.emotionkeyboard.listener.TextSendListener;
import com.evnevo.emotionkeyboard.listener.VoiceRecordListener;
import com.evnevo.emotionkeyboard.chat.ChatInputFragment;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomChatFragment extends BaseFragment implements ImageUploadPresenter.ImageUploadView
        , ChatInputFragment.KeyboardHeightListener, ChatInputFragment.RecordStateListener {

    /**
     * Read from the "bean" argument in init; every send and receive path needs its host (getStar)
     * for the peer user and room ids.
     */
    RoomDetialBean roomDetail;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.main_content)
    View mainContent;
    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.titleName)
    TextView titleName;
    CloseListener closeListener;
    @BindView(R.id.voice_info)
    VoiceSendingView voiceInfo;
    ChatInputFragment emotionKeyboard;
    ChatAdapter chatAdapter;
    RoomFriendStore chatDataStore;
    ChatMsgStore chatCache;
    private ImageUploadPresenter uploadPresenter;
    private AudioManager audioManager;

    private AudioRecorder voiceRecorder = new AudioRecorder();


    /**
     * Backing list shared with chatAdapter; after any change to it, the adapter must be notified
     * and the list scrolled.
     */
    List<ChatAdapter.ChatMessageItem> messages = new ArrayList<>();
    /**
     * Defaults to true; when it stays true, init loads the cached history.
     */
    private boolean isClient = true;

    /**
     * The two argument keys must match the ones init reads back.
     */
    public static RoomChatFragment newInstance(boolean isClient, RoomDetialBean bean) {
        Bundle args = new Bundle();
        args.putBoolean("isClient", isClient);
        args.putParcelable("bean", bean);
        RoomChatFragment fragment = new RoomChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextSendListener textSendListener =
            new TextSendListener() {
                @Override
                public void onTextSend(String text) {
                    sendText(text);
                }
            };

    private EmotionSelectListener imageListener = new EmotionSelectListener() {
        @Override
        public void onEmotionSelected() {
            ImageLoaderUtil.startSelectPicActivity(baseActivity);
        }

        @Override
        public void onEmotionDelete() {
            // This delete callback is used to start camera capture; the returned path is kept on
            // the presenter so onActivityResult can find the photo.
            uploadPresenter.cameraPath = ImageLoaderUtil.self().takePic(baseActivity);
        }
    };
    private VoiceRecordListener voiceListener =
            new VoiceRecordListener() {
                @Override
                public void onRecordStart() {
                    // Takes transient focus on the ring stream and stops any playback, so the
                    // microphone recording does not pick up other audio.
                    if (null != audioManager)
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    AudioPlayer.getInstance().stop();
                    voiceInfo.setVisibility(View.VISIBLE);
                    voiceInfo.showRecording();
                    voiceRecorder.start();

                    // Giving the overlay the recorder lets startUpdateVoice poll it while
                    // recording runs.
                    voiceInfo.setRecorder(voiceRecorder);
                    voiceInfo.startUpdateVoice();
                }

                @Override
                public void onRecordMove(int state) {
                    // State 0 tells the overlay the user has moved to the cancel position; any
                    // other state clears it.
                    voiceInfo.wantCancel(state == 0);
                }

                @Override
                public void onRecordFinish() {
                    voiceInfo.setRecorder(null);
                    voiceInfo.showCancel();
                    voiceInfo.setVisibility(View.GONE);
                    voiceRecorder.stop();
                    // Only durations from 1 to 60 inclusive are uploaded: for example 0 shows the
                    // too-short toast, 61 the too-long toast, and 30 starts the upload. The wait
                    // dialog is hidden in onAudioUploaded.
                    if (voiceRecorder.getDuration() < 1) {
                        ToastUtil2.show("录音过短，请重试");
                    } else if (voiceRecorder.getDuration() > 60) {
                        ToastUtil2.show("录音过长，请重试");
                    } else {
                        RoomChatFragment.this.showWaitDialog("正在上传");
                        uploadPresenter.uploadAudio(voiceRecorder.getOutputPath(), voiceRecorder.getDuration());
                    }
                }

                @Override
                public void onRecordCancel() {
                    voiceInfo.setRecorder(null);
                    voiceInfo.showCancel();
                    voiceInfo.setVisibility(View.GONE);
                    voiceRecorder.stop();
                }
            };

    /**
     * Sets up a pull-down header whose refresh ends at once, with load-more turned off, so pulling
     * only gives an over-scroll effect. It also attaches the adapter to messages.
     */
    private void initRefresh() {
        final SinaRefreshView header = new SinaRefreshView(baseActivity);
        header.setRefreshingStr("加载更多");
        header.setReleaseRefreshStr("加载更多");
        header.setPullDownStr("加载更多");
        refresh.setHeaderView(header);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(true);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh.finishRefreshing();
            }
        });

        chatAdapter = new ChatAdapter(messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);

        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(chatAdapter);
        listView.scrollToPosition(messages.size() - 1);
    }

    /**
     * 打开私聊 加载记录
     */
    public void loadHistory() {
        UserBean userBean = UserManager.getInstance().loadUser(baseActivity);
        if (userBean == null) return;
        if (roomDetail == null) return;
        // The lookup uses the current user id, the host's user id and 0. Without a matching record
        // nothing is loaded and the list stays as it is.
        RoomFriendBean friendBean = chatDataStore.findFriend(userBean.userId, roomDetail.getStar().userId, 0);
        if (friendBean != null) {
            List<RoomChatMsgBean> msgList = chatCache.loadMessages(friendBean.getId());
            for (RoomChatMsgBean item : msgList) {
                // Appended after whatever messages already holds, so each call adds the cached
                // messages again.
                messages.add(new ChatAdapter.ChatMessageItem(item));
            }
            // Gives the adapter the host's logo for the other side of the conversation before the
            // refresh.
            chatAdapter.otherLogo = roomDetail.getStar().userLogo;
            titleName.setText("私聊记录");
            chatAdapter.notifyDataSetChanged();
            listView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_chat;
    }

    @Override
    public void init(View view) {
        // Arguments are read before anything else; the presenter and both stores are created
        // before initRefresh, initEmotionKeyboard and loadHistory, which use them.
        audioManager = ((AudioManager) baseActivity.getSystemService(baseActivity.AUDIO_SERVICE));

        if (getArguments() != null) {
            roomDetail = getArguments().getParcelable("bean");
            isClient = getArguments().getBoolean("isClient");
        }
        uploadPresenter = new ImageUploadPresenter(this);
        chatDataStore = new RoomFriendStore();
        chatCache = new ChatMsgStore();

        titleName.setText("私聊记录");
        initRefresh();
        initEmotionKeyboard();
        // Registers this fragment so userDataUpDate receives socket chat events; it is
        // unregistered in both onDestroyView and onDestroy.
        CmdTextEvent.register(this);
        if (isClient) loadHistory();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and camera results to the presenter, which uploads the image and answers
        // through onImageUploaded.
        uploadPresenter.onActivityResult(baseActivity, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CmdTextEvent.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CmdTextEvent.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent event) {
        // A receiver id of 0 is not a private message and is ignored.
        if (event.getCmd().receiverid == 0) return;
        UserBean userBean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (userBean == null) return;
        if (roomDetail == null) return;
        Long hostId = roomDetail.getStar().userId;
        Long userId = userBean.userId;
        // Keeps only traffic between this user and the host. With host 5 and user 9: sender 5 to 9
        // is incoming, 9 to 5 is outgoing, and 7 to 9 is logged and dropped.
        if (hostId.equals(event.getCmd().senderid) && userId.equals(event.getCmd().receiverid)) {
            VLog.v("主播发的 我接收");
        } else if (hostId.equals(event.getCmd().receiverid) && userId.equals(event.getCmd().senderid)) {
            VLog.v("我发给主播的");
        } else {
            VLog.v("其他客户的私聊消息" + event.getCmd());
            return;
        }

        // Builds a local record with a fresh UUID, empty cid, unread flag, the current time and
        // the current user as owner; the text comes from the event title.
        RoomChatMsgBean msg = new RoomChatMsgBean();
        msg.setId(AppBuissTool.getUUID());
        msg.setCid("");
        msg.setContent(event.getTitle());
        msg.setSenderId(event.getCmd().senderid);
        msg.setReceiverId(event.getCmd().receiverid);
        msg.setIsRead(0);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setType(event.getCmd().type);
        msg.setOwnerId(userBean.userId);

        VLog.log("websocket 观众收到消息了:" + event.getCmd());

        // Only the in-memory list is updated here; the message is shown and the view
        // smooth-scrolls to it.
        messages.add(new ChatAdapter.ChatMessageItem(msg));
        chatAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(messages.size() - 1);
    }

    /**
     * Both the dimmed top area and the close icon stop playback before asking the owner to close
     * the panel.
     */
    @OnClick(R.id.topView)
    public void clickTopView() {
        AudioPlayer.getInstance().stop();
        if (closeListener != null) closeListener.onClose();
    }

    @OnClick(R.id.imgClose)
    public void closeEvent() {
        AudioPlayer.getInstance().stop();
        if (closeListener != null) closeListener.onClose();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onKeyboardShow(int height, int recommendInputHeight) {
        updateKeyboardPadding(true, height);
    }

    /**
     * Code 0 restores the layout and shows the top area; code 1 keeps it hidden with zero padding;
     * any other code leaves the layout unchanged.
     */
    @Override
    public void onKeyboardHide(int height, int code) {
        if (code == 0) updateKeyboardPadding(false, 0);
        else if (code == 1)
            updateKeyboardPadding(true, 0);
    }

    @Override
    public void onRecordStateChanged(boolean start) {

    }


    @Override
    public void onImageUploaded(UpImageBean bean) {
        hideWaitDialog();
        // A null result means the upload failed; the wait dialog is hidden first in every case.
        if (bean == null) {
            toast("上传失败，请稍后尝试");
            return;
        }
        VLog.v("获取图片上传地址" + bean.getImageUrl());
        UserBean userBean = UserManager.getInstance().loadUser(baseActivity);
        if (userBean == null) {
            ToastUtil2.show("请登录");
            return;
        }
        if (roomDetail == null) {
            ToastUtil2.show("无效房间数据");
            return;
        }
        // Sends an image chat command from this user to the host in the host's room, using the
        // uploaded URL.
        WebSocketCmdBean cmdBean = WebSocketCmdBean.createChatImg(roomDetail.getStar().roomId, userBean.userId, roomDetail.getStar().userId, bean.getImageUrl());
        SocketManager.getInstance().sendCmd(cmdBean);
    }

    @Override
    public void onAudioUploaded(UpImageBean bean, long duration) {
        hideWaitDialog();
        VLog.v("语音:" + bean);
        if (bean == null) {
            showNoticeDialog("上传语音失败");
            return;
        }
        UserBean userBean = UserManager.getInstance().loadUser(baseActivity);
        if (userBean == null) {
            ToastUtil2.show("请登录");
            return;
        }
        // The duration is appended to the uploaded URL after "&", for example URL plus "&12" for a
        // duration of 12.
        WebSocketCmdBean cmdBean = WebSocketCmdBean.createChatVoice(roomDetail.getStar().roomId, userBean.userId, roomDetail.getStar().userId, bean.getImageUrl() + "&" + duration);
        SocketManager.getInstance().sendCmd(cmdBean);
    }

    /**
     * 更新表情面板的Padding，实现不遮挡ListView的功能
     *
     * @param show   是显示还是隐藏布局，true显示，false为隐藏
     * @param height 键盘或表情面板的高度
     */
    public void updateKeyboardPadding(boolean show, int height) {
        // Reads emotionKeyboard, so this may only run after initEmotionKeyboard.
        VLog.v("计算键盘高度:" + height + "  " + emotionKeyboard.isEmotionShowing());
        if (show) {
            // Bottom padding equal to the keyboard or panel height lifts the list above it; the
            // top area is hidden while the input is open.
            mainContent.setPadding(0, 0, 0, height);
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            mainContent.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Builds the input bar with editor-binding flags, anchors it to the refresh layout, and
     * registers this fragment and the three listeners. It then places the bar in
     * fl_emotionview_main through a back-stack transaction. The commit is asynchronous, so the
     * fragment's own view is not ready as soon as this method returns.
     */
    public void initEmotionKeyboard() {
        Bundle bd = new Bundle();
        // 绑定主内容编辑框
        bd.putBoolean("bind_to_edittext", true);
        bd.putBoolean("hide bar's editText and btn", false);
        emotionKeyboard = (ChatInputFragment) ChatInputFragment.newFragment(
                ChatInputFragment.class,
                bd);

        emotionKeyboard.setAnchorView(refresh);
        emotionKeyboard.setKeyboardHeightListener((ChatInputFragment.KeyboardHeightListener) this);
        emotionKeyboard.setPhotoListener(imageListener);

        emotionKeyboard.setVoiceRecordListener(voiceListener);
        emotionKeyboard.setSendListener(textSendListener);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_emotionview_main, emotionKeyboard);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
        emotionKeyboard
                .setRecordStateListener((ChatInputFragment.RecordStateListener) this);
    }

    public void sendText(String text) {
        // Sends the text with the host's user id as receiver through TextEvent; the list is not
        // changed here.
        TextEvent.postTextDelayed(text, roomDetail.getStar().userId);

    }

    public void hideEmotionKeyboard() {
        emotionKeyboard.showEmotionPanel();
    }

    public boolean isEmotionShowing() {
        return emotionKeyboard.isEmotionShowing();
    }

    public interface CloseListener {
        void onClose();
    }
}
