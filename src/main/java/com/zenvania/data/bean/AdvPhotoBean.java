/*
 * Public-field holder with no logic; every field stays zero or null until assigned.
 */
package com.zenvania.data.bean;

public class AdvPhotoBean{

    public int clickNum;
    public int id;
    public String pictureUrl;
    public long roomId;
    public String title;
    public int type;
    public String url;
    public int userId;
    public int weight;
}
