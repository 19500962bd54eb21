package com.zenvania.data;

import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.socket.OrderMessageBean;
import com.zenvania.data.bean.socket.SysMessageBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.framework.common.AppBuissTool;
import com.framework.common.VLog;

/**
 * Conversations are keyed by owner, other party id and type: 0 chat, 1 order, 2 system. Flag
 * counts unread messages.
 */
public class MessageStore {
    private static final RoomFriendStore conversationDao = new RoomFriendStore();
    private static final ChatMsgStore messageDao = new ChatMsgStore();


    public static void saveOrderMessage(long userId, OrderMessageBean bean) {
        logMessage("准备保存订单消息：" + bean);
        if (bean != null) {
            // One order conversation per askId for this owner.
            RoomFriendBean friend = conversationDao.findFriend(userId, bean.askId, 1);
            VLog.v("订单消息:" + bean.askId);

            if (friend == null) {
                friend = new RoomFriendBean();
                friend.setId(AppBuissTool.getUUID());
                friend.setCreateTime(System.currentTimeMillis());
                friend.setSenderIdAsLong(bean.askId);
                friend.setNickName("订单通知");
                friend.setLogo("");
                friend.setOwnerId(userId);
                friend.setType(1);
                // Starts at 1: the message that created it is unread.
                friend.setFlag(1);

                friend.setRemark(bean.content);
                logMessage("新建订单消息，保存：" + friend);
                conversationDao.saveFriend(friend);

            } else {
                // 不用继续保存
                logMessage("订单消息不需要保存，已经存在");
                // 更新一下时间，更新一下消息
                friend.setRemark(bean.content);
                friend.setSenderIdAsLong(bean.askId);
                // 未读消息加一
                friend.setFlag(friend.getFlag() + 1);
                // Uses local time, while chat conversations take the frame's time.
                friend.setCreateTime(System.currentTimeMillis());
                conversationDao.updateFriend(friend);
            }

        }
    }


    public static void saveSysMessage(long userId, SysMessageBean bean) {
        logMessage("准备保存订单消息：" + bean);
        if (bean != null) {
            // A single system conversation per owner, under fixed sender id 1.
            RoomFriendBean friend = conversationDao.findFriend(userId, 1, 2);

            if (friend == null) {
                friend = new RoomFriendBean();
                friend.setId(AppBuissTool.getUUID());
                friend.setCreateTime(System.currentTimeMillis());
                friend.setSenderIdAsLong(1);
                friend.setNickName("系统消息");
                friend.setLogo("");
                friend.setOwnerId(userId);
                friend.setType(2);
                friend.setFlag(1);

                friend.setRemark(bean.content);
                logMessage("新建系统消息，保存：" + friend);
                conversationDao.saveFriend(friend);

            } else {
                // 不用继续保存
                logMessage("订单消息不需要保存，已经存在");
                // 更新一下时间，更新一下消息
                friend.setRemark(bean.content);
                friend.setSenderIdAsLong(1);
                // 未读消息加一
                friend.setFlag(friend.getFlag() + 1);
                friend.setCreateTime(System.currentTimeMillis());
                conversationDao.updateFriend(friend);
            }

        }
    }

    public static void logMessage(String info) {
        VLog.v(" msg Appsocket--> " + info);
    }

    /**
     * True when both ids are nonzero and the user is sender or receiver; a frame without a MsgBean
     * never matches.
     */
    public static boolean isOwnMessage(long userId, WebSocketCmdBean bean) {
        if (bean == null || bean.getMsgBean() == null) {
            return false;
        }
        if (bean.receiverid == 0 || bean.senderid == 0) {
            return false;
        }
        if (bean.senderid == userId) {
            // 我发的消息
            return true;
        }
        // 别人跟我聊天
        if (bean.receiverid == userId) {
            return true;
        }
        return false;
    }

    /**
     * 保存聊天记录
     */
    public static boolean saveChatMessage(long userId, WebSocketCmdBean bean) {
        logMessage("开始保存聊天记录");
        if (!isOwnMessage(userId, bean)) {
            logMessage("不是我回话的信息，不进行保存");
            return false;
        }
        if (bean == null || bean.getMsgBean() == null) {
            logMessage("无线消息数据");
            return false;
        }

        long cid;
        String nickName;
        String userLogo;
        // cid is the other party: the sender for incoming frames, the receiver for outgoing ones.
        if (bean.receiverid == userId) {
            // 存的是对方的信息
            cid = bean.senderid;
            nickName = bean.getMsgBean().getNickName();
            userLogo = bean.getMsgBean().getUserLogo();
        } else {
            cid = bean.receiverid;

            // 存的是我主动发的信息
            nickName = bean.getMsgBean().getToNickName();
            userLogo = bean.getMsgBean().getToUserLogo();
        }
        RoomFriendBean friend = conversationDao.findFriend(userId, cid, 0);

        // A conversation open with cid keeps its unread flag at 0.
        boolean isSameUser = SocketManager.getInstance().getPeerId() == cid;
        logMessage("未读消息累计 :" + isSameUser);
        if (friend == null) {
            friend = new RoomFriendBean();
            friend.setId(AppBuissTool.getUUID());
            friend.setCreateTime(bean.time);
            friend.setSenderIdAsLong(cid);
            friend.setNickName(nickName);
            friend.setLogo(userLogo);
            friend.setOwnerId(userId);

            friend.setType(0);
            friend.setFlag(isSameUser ? 0 : 1);
            // New conversations store the raw text; the image and voice placeholders below apply
            // only on update.
            friend.setRemark(bean.getMsgBean().getMsg());
            logMessage("新建回话，保存：" + friend);
            // Set before SocketManager passes this bean to postCmdText.
            bean.isFirstMsg = true;
            conversationDao.saveFriend(friend);
        } else {
            // 不用继续保存
            logMessage("回话列表不需要保存，已经存在");
            // 更新一下时间，更新一下消息
            if (bean.type == 2) {
                friend.setRemark("[图片]");
            } else if (bean.type == 3) {
                friend.setRemark("[语音]");
            } else {
                friend.setRemark(bean.getMsgBean().getMsg());
            }
            // 只有在不是同个人聊天的情况，才进行标记
            friend.setFlag(isSameUser ? 0 : (friend.getFlag() + 1));
            friend.setCreateTime(bean.time);
            friend.setNickName(nickName);
            friend.setLogo(userLogo);
            conversationDao.updateFriend(friend);
            bean.isFirstMsg = false;

        }

        // 保存消息内容
        RoomChatMsgBean msg = new RoomChatMsgBean();

        msg.setId(AppBuissTool.getUUID());
        // Messages reference the conversation's UUID, not the peer id.
        msg.setCid(friend.getId());
        msg.setContent(bean.getMsgBean().getMsg());

        msg.setSenderId(bean.senderid);
        msg.setReceiverId(bean.receiverid);
        // Stored unread even when the chat with this peer is open.
        msg.setIsRead(0);
        msg.setCreateTime(System.currentTimeMillis());

        msg.setType(bean.type);
        msg.setOwnerId(userId);
        messageDao.saveMessage(msg);
        logMessage("保存聊天记录:" + msg);
        return true;


    }


}
