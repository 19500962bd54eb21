/*
 * Mutable record for one chat message: string id and cid, text content, owner, sender and receiver
 * ids, creation time, a read flag and a type code. The full constructor sets every field at once,
 * while the no-argument constructor plus setters lets code fill an object field by field. The ids
 * and the time are boxed Long and may be null, so unboxing an unset getter result into a long
 * throws NullPointerException; isRead and type are primitives that default to 0.
 */
package com.zenvania.data.entity;

/*
聊天信息-每条消息

* */

public class RoomChatMsgBean {

    private String id;

    private String cid;
    private String content;
    private Long ownerId;
    private Long senderId;
    private Long receiverId;
    private Long createTime;
    private int isRead;
    private int type;

    public RoomChatMsgBean() {
    }

    /**
     * Arguments follow field order; id and cid are both Strings and the four Long values share a
     * type, so swapping two of them still compiles and silently mislabels the data.
     */
    public RoomChatMsgBean(String id, String cid, String content, Long ownerId, Long senderId, Long receiverId, Long createTime, int isRead, int type) {
        this.id = id;
        this.cid = cid;
        this.content = content;
        this.ownerId = ownerId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.createTime = createTime;
        this.isRead = isRead;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Returns the raw int flag; this class gives no meaning to particular values.
     */
    public int getIsRead() {
        return isRead;
    }

    public int getType() {
        return type;
    }

    public String getCid() {
        return cid;
    }

    public Long getSenderId() {
        return senderId;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    @Override
    public String toString() {
        return "RoomChatMsgBean{" +
                "id='" + id + '\'' +
                ", cid='" + cid + '\'' +
                ", content='" + content + '\'' +
                ", ownerId=" + ownerId +
                ", senderid=" + senderId +
                ", createTime=" + createTime +
                ", isRead=" + isRead +
                ", type=" + type +
                '}';
    }
}
