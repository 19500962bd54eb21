/*
 * Mutable pair of a String key and a boxed Long value; either can be null, and getValue returns
 * null when unset, so unboxing it needs a check first.
 */
package com.zenvania.data.entity;

public class RoomKeyBean {

    private String key;

    private Long value;

    public RoomKeyBean() {
    }

    public RoomKeyBean(String key, Long value) {
        this.key = key;
        this.value = value;
    }


    public String getKey() {
        return key;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getValue() {
        return value;
    }
}
