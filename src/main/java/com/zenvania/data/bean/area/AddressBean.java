/*
 * Holds one delivery address with numeric ids and display names for each region level, and passes
 * it between Android components as a Parcelable. writeToParcel emits the fields in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence with matching types, so the two lists must change together. Two helpers derive values
 * from the fields: one joined address string and a default flag.
 */
package com.zenvania.data.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {
    public String address;
    public long areaId;
    public String areaName;
    public String buyer;
    public long cityId;
    public String cityName;
    public long countryId;
    public String countryName;
    public long createdTime;
    public long custId;
    public int deliverId;
    public String isMr;
    public String phone;
    public long provinceId;
    public String provinceName;
    public int transportId;
    public int typeId;

    public AddressBean() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel; each read must match the write
     * at the same position in type and order, or every later field is read from the wrong bytes.
     */
    protected AddressBean(Parcel in) {
        address = in.readString();
        areaId = in.readLong();
        areaName = in.readString();
        buyer = in.readString();
        cityId = in.readLong();
        cityName = in.readString();
        countryId = in.readLong();
        countryName = in.readString();
        createdTime = in.readLong();
        custId = in.readLong();
        deliverId = in.readInt();
        isMr = in.readString();
        phone = in.readString();
        provinceId = in.readLong();
        provinceName = in.readString();
        transportId = in.readInt();
        typeId = in.readInt();
    }

//    获取详细地址
    public String getDetialAddress() {
        // Joins province, city, area and street text with no separator; a null part is
        // concatenated as the four characters null.
        return provinceName + cityName + areaName + address;
    }

    public boolean isDefault() {
        // True only for the exact string Y; null, an empty string or a lowercase y all give false.
        return isMr != null && isMr.equals("Y");
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "address='" + address + '\'' +
                ", areaId=" + areaId +
                ", areaName='" + areaName + '\'' +
                ", buyer='" + buyer + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", countryId=" + countryId +
                ", countryName='" + countryName + '\'' +
                ", createdTime=" + createdTime +
                ", custId=" + custId +
                ", deliverId=" + deliverId +
                ", isMr='" + isMr + '\'' +
                ", phone='" + phone + '\'' +
                ", provinceId=" + provinceId +
                ", provinceName='" + provinceName + '\'' +
                ", transportId=" + transportId +
                ", typeId=" + typeId +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null here; writeString records the null and readString returns it
        // as null.
        dest.writeString(address);
        dest.writeLong(areaId);
        dest.writeString(areaName);
        dest.writeString(buyer);
        dest.writeLong(cityId);
        dest.writeString(cityName);
        dest.writeLong(countryId);
        dest.writeString(countryName);
        dest.writeLong(createdTime);
        dest.writeLong(custId);
        dest.writeInt(deliverId);
        dest.writeString(isMr);
        dest.writeString(phone);
        dest.writeLong(provinceId);
        dest.writeString(provinceName);
        dest.writeInt(transportId);
        dest.writeInt(typeId);
    }

    /**
     * Lets the Android framework rebuild single instances and typed arrays when unparcelling.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
