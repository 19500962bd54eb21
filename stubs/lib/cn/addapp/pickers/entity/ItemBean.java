// Stand-in for the addapp android-pickers library (not served): the id and name every address level carries.
package cn.addapp.pickers.entity;

public abstract class ItemBean {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
