/*
 * Parcelable holder for one module's type, description, sort order, name and id. The Parcel
 * constructor must read ints and strings in exactly the order writeToParcel wrote them:
 * moduleType, moduleDesc, sortOrder, moduleName, moduleId. Swapping sortOrder and moduleName, for
 * example, would read an int where a string was written and misalign everything after it.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeCategoryBean implements Parcelable {

    public int moduleType;
    public String moduleDesc;
    public int sortOrder;
    public String moduleName;
    public int moduleId;

    public HomeCategoryBean() {
    }

    protected HomeCategoryBean(Parcel in) {
        moduleType = in.readInt();
        moduleDesc = in.readString();
        sortOrder = in.readInt();
        moduleName = in.readString();
        moduleId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleType);
        dest.writeString(moduleDesc);
        dest.writeInt(sortOrder);
        dest.writeString(moduleName);
        dest.writeInt(moduleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR; it rebuilds single instances and sized
     * arrays.
     */
    public static final Creator<HomeCategoryBean> CREATOR = new Creator<HomeCategoryBean>() {
        @Override
        public HomeCategoryBean createFromParcel(Parcel in) {
            return new HomeCategoryBean(in);
        }

        @Override
        public HomeCategoryBean[] newArray(int size) {
            return new HomeCategoryBean[size];
        }
    };

    @Override
    public String toString() {
        return "HomeCategoryBean{" +
                "moduleType=" + moduleType +
                ", moduleDesc='" + moduleDesc + '\'' +
                ", sortOrder=" + sortOrder +
                ", moduleName='" + moduleName + '\'' +
                ", moduleId=" + moduleId +
                '}';
    }
}
