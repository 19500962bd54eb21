/*
 * Public-field holder with no logic for one gift's ids, name, media strings and price.
 */
package com.zenvania.data.bean;

public class GiftBean {

    public long id;
    public String name;
    public String image;
    public String swf;
    public long price;
}
