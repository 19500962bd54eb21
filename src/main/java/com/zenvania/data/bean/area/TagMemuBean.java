/*
 * Holds an id and name; toString returns just the name.
 */
package com.zenvania.data.bean.area;

public class TagMemuBean {
    public int id;
    public String name;

    @Override
    public String toString() {
        return this.name;
    }
}
