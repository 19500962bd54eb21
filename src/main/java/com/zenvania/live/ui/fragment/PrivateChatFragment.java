/*
 * Specialises the room chat screen for one private conversation. init reads the conversation id
 * from the "cid" argument, and loadConversation finds the stored conversation and fills the
 * inherited message list from the chat cache. Outgoing text, image and voice messages are
 * addressed to the conversation's sender id and are refused while no conversation was found; image
 * and voice also need a logged-in user and room details. Incoming socket text events arrive
 * through EventBus on the main thread and are appended only when they pass between the
 * conversation's owner and its sender.
 */
package com.zenvania.live.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenvania.data.SocketManager;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.event.TextEvent;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.adapter.ChatAdapter.ChatMessageItem;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.AppBuissTool;
import com.framework.common.VLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私聊界面
 */

public class PrivateChatFragment extends RoomChatFragment {

    /**
     * Packs isClient, the room bean as a Parcelable and the conversation id under "cid"; of these,
     * this class reads only "cid".
     */
    public static PrivateChatFragment newInstance(boolean isClient, RoomDetialBean roomBean, String arguments) {
        Bundle args = new Bundle();
        args.putBoolean("isClient", isClient);
        args.putParcelable("bean", roomBean);
        args.putString("cid", arguments);
        PrivateChatFragment fragment = new PrivateChatFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Stays null until loadConversation finds a stored conversation. Sending checks for this.
     */
    private RoomFriendBean conversation;
    /**
     * Set from the "cid" argument in init and again by each loadConversation call.
     */
    private String targetId = null;//目标id


    //重写图片上传成功回调
    @Override
    public void onImageUploaded(UpImageBean bean) {
        // The wait dialog is hidden before any check, so every exit path closes it.
        hideWaitDialog();
        if (bean != null) {
            VLog.v("获取图片上传地址" + bean.getImageUrl());
            final UserBean userBean = UserManager.getInstance().loadUser(baseActivity);

            if (userBean == null) {
                ToastUtil2.show("请登录");
                return;
            }

            if (roomDetail == null) {
                ToastUtil2.show("无效房间数据");
                return;
            }

            if (conversation == null) {
                ToastUtil2.show("无效用户数据");
                return;
            }

            // The image URL goes out as a socket command with the room id, the current user id and
            // the conversation's sender id; the return keeps the upload-failed toast for the
            // null-bean case only.
            SocketManager.getInstance().sendCmd(WebSocketCmdBean.createChatImg(roomDetail.getStar().roomId, userBean.userId, conversation.getSenderId(), bean.getImageUrl()));
            return;
        }

        toast("上传失败，请稍后尝试");
    }

    @Override
    public void onAudioUploaded(UpImageBean bean, long size) {
        hideWaitDialog();
        VLog.v("语音:" + bean);
        if (bean != null) {
            final UserBean userBean = UserManager.getInstance().loadUser(baseActivity);

            if (userBean == null) {
                ToastUtil2.show("请登录");
                return;
            }

            if (roomDetail == null) {
                ToastUtil2.show("无效房间数据");
                return;
            }

            if (conversation == null) {
                ToastUtil2.show("无效用户数据");
                return;
            }
            // The voice URL carries the size appended after "&", for example "a.mp3" with size 5
            // becomes "a.mp3&5".
            SocketManager.getInstance().sendCmd(WebSocketCmdBean.createChatVoice(roomDetail.getStar().roomId, userBean.userId, conversation.getSenderId(), bean.getImageUrl() + "&" + size));
        } else {
            showNoticeDialog("上传语音失败");
        }
    }

    //获取会话数据加载本地数据
    public void loadConversation(String cid) {
        this.targetId = cid;
        // Cleared first so switching conversations does not mix histories; cached messages still
        // load even when no stored conversation matches the id.
        messages.clear();
        this.conversation = chatDataStore.findFriendByKey(cid);
        for (RoomChatMsgBean item : chatCache.loadMessages(cid)) {
            ChatMessageItem messageItem = new ChatMessageItem(item);
            messages.add(messageItem);
        }
        if (conversation != null) {
            chatAdapter.otherLogo = conversation.getLogo();
            titleName.setText("和" + conversation.getNickName() + "私聊记录");
        } else {
            ToastUtil2.show("无效用户数据");
        }
        chatAdapter.notifyDataSetChanged();
        listView.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void sendText(String text) {
        if (conversation == null) {
            ToastUtil2.show("无效用户数据");
        } else {

            // Text is handed to TextEvent with the conversation's sender id instead of going
            // straight to the socket.
            TextEvent.postTextDelayed(text, conversation.getSenderId());
        }
    }

    @Override
    public void init(View container) {
        super.init(container);
        // Without arguments targetId stays null and loadConversation runs with null.
        if (getArguments() != null) {
            targetId = getArguments().getString("cid");
        }
        titleName.setText("私聊记录");
        loadConversation(targetId);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent event) {

        // Events with a receiver id of 0 are ignored here, so only addressed messages are handled.
        if (event.getCmd().receiverid!=0) {
            //只显示私聊
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // A message needs both a logged-in user, who becomes its owner, and an open conversation
        // to match against.
        if (user == null || conversation == null) return;

        //收到聊天消息
        if (conversation.getOwnerId().equals(event.getCmd().senderid) && conversation.getSenderId().equals(event.getCmd().receiverid)) {
            //主播发的消息
            VLog.v("主播发的");
        } else if (conversation.getOwnerId().equals(event.getCmd().receiverid) && conversation.getSenderId().equals(event.getCmd().senderid)) {
            //用户发给主播的消息
            VLog.v("客户发给主播的");
        } else {
            // Messages in either direction between the conversation's owner and sender fall
            // through; any other pair is logged and dropped.
            VLog.v("其他客户的私聊消息"+event.getCmd());
            return;
        }
        // The message gets a fresh UUID, the conversation id, the current time and an unread flag
        // of 0; this method only appends it to the in-memory list.
        RoomChatMsgBean msg = new RoomChatMsgBean();
        msg.setId(AppBuissTool.getUUID());
        msg.setCid(conversation.getId());
        msg.setContent(event.getTitle());
        msg.setSenderId(event.getCmd().senderid);
        msg.setReceiverId(event.getCmd().receiverid);
        msg.setIsRead(0);
        msg.setCreateTime(System.currentTimeMillis());//创建时间
        msg.setType(event.getCmd().type);
        msg.setOwnerId(user.userId);
        ChatMessageItem item = new ChatMessageItem(msg);
        messages.add(item);
        chatAdapter.notifyDataSetChanged();

        // Smooth-scrolls so the newly appended message is visible.
        listView.smoothScrollToPosition(messages.size() - 1);
        }

    }
}
