/*
 * Mutable record for one message: string id, owner and sender ids, content, three timestamps
 * (create, send and update), a read flag and a type code. The full constructor takes them in field
 * order, and the empty constructor with setters lets code fill them one at a time. The ids and
 * timestamps are boxed Long and stay null until set, while isRead and type default to 0.
 */
package com.zenvania.data.entity;

/*
我的消息*/

public class RoomMessageBean {

    private String id;

    private Long ownerId;
    private Long senderId;
    private String content;
    private Long createTime;
    private Long sendTime;
    private Long updateTime;
    private int isRead;
    private int type;

    public RoomMessageBean() {
    }

    /**
     * createTime, sendTime and updateTime are adjacent Long parameters, so passing them out of
     * order compiles and mislabels the times.
     */
    public RoomMessageBean(String id, Long ownerId, Long senderId, String content, Long createTime, Long sendTime, Long updateTime, int isRead,int type) {
        this.id = id;
        this.ownerId = ownerId;
        this.senderId = senderId;
        this.content = content;
        this.createTime = createTime;
        this.sendTime = sendTime;
        this.updateTime = updateTime;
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

    public Long getOwnerId() {
        return ownerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }


    public Long getSendTime() {
        return sendTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getType() {
        return type;
    }
}
