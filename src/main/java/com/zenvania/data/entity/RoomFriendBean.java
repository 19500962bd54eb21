/*
 * Mutable record for one chat friend: string id, creation time, owner and sender ids, nickname,
 * logo, type, remark and flag. The full constructor fills every field, and the empty constructor
 * with setters lets code build it step by step. createTime, ownerId and senderId are boxed Long
 * and may be null; type and flag are primitives that start at 0.
 */
package com.zenvania.data.entity;

/*
我的聊天好友*/

public class RoomFriendBean {

    private String id;

    private Long createTime;
    private Long ownerId;
    private String nickName;
    private String logo;
    private Long senderId;
    private int type;
    private String remark;
    private int flag;


    public RoomFriendBean() {
    }


    /**
     * The parameter order differs from RoomChatMsgBean, with createTime second here, and several
     * Long and String arguments sit side by side, so a swap still compiles.
     */
    public RoomFriendBean(String id, Long createTime, Long ownerId, String nickName, String logo, Long senderId, int type, String remark, int flag) {
        this.id = id;
        this.createTime = createTime;
        this.ownerId = ownerId;
        this.nickName = nickName;
        this.logo = logo;
        this.senderId = senderId;
        this.type = type;
        this.remark = remark;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Takes a primitive long that is boxed on assignment, so this path can never store null,
     * unlike setSenderId(Long).
     */
    public void setSenderIdAsLong(long senderId) {
        this.senderId = senderId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }


    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLogo() {
        return logo;
    }


    public Long getSenderId() {
        return senderId;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returned as stored; no values are interpreted here.
     */
    public int getFlag() {
        return flag;
    }


    @Override
    public String toString() {
        return "RoomFriendBean{" +
                "id='" + id + '\'' +
                ", createTime=" + createTime +
                ", ownerId=" + ownerId +
                ", nickName='" + nickName + '\'' +
                ", logo='" + logo + '\'' +
                ", senderid=" + senderId +
                ", type=" + type +
                '}';
    }
}
