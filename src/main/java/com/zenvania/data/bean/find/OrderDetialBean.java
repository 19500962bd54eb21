/*
 * Holds one entry with ask id, creation time, id, message and status id, exposed only through
 * getters and setters.
 */
package com.zenvania.data.bean.find;

public class OrderDetialBean {
    private int askId;
    private long createTime;
    private int id;
    private String msg;
    private int statusId;

    public int getAskId() {
        return askId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    /**
     * Takes an int, which Java widens to the long createTime, so only values within int range can
     * be set here.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

}
