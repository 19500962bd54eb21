/*
 * Pairs a type name with its numeric id; toString prints both fields for logging.
 */
package com.zenvania.data.bean.area;

public class BuyTypeBean {
    public String name;
    public long typeId;

    @Override
    public String toString() {
        return "BuyTypeBean{" +
                "name='" + name + '\'' +
                ", typeId=" + typeId +
                '}';
    }
}
