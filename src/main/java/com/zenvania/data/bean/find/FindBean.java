/*
 * Holds one find request record: address parts, customer, goods, amounts, several pass time
 * values, status names and details of the person who took it on. It crosses Android component
 * boundaries as a Parcelable, where writeToParcel and the Parcel constructor must list the same
 * fields in the same order and types. Two comma separated string fields, marks and imgUrl2, are
 * split on demand by getMarkArr and getOtherImg, which cache their arrays in private fields that
 * are also parcelled.
 */
package com.zenvania.data.bean.find;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FindBean implements Parcelable {
    public String address;
    public int areaId;
    public int addressId;
    public String areaName;
    public int askId;
    public String askNo;
    public String buyer;
    public int cityId;
    public String cityName;
    public int countryId;
    public String countryName;
    public long createdTime;
    public long custId;
    public String custName;
    public String descriptions;
    public int fastType;
    public int favAmt;
    public int fromDardtype;
    public int fromDomain;
    public int goodsAmt;
    public String goodsName;
    public String imgUrl;
    public String imgUrl2;//多张图
    public String marks;
    public int orderAmt;
    public int passPaytime;
    public int passPjtime;
    public int passShtime;
    public int passThtime;
    public int passTktime;
    public int payId;
    public int payStatus;
    public int payType;
    public String phone;
    public int priceCount;
    public int provinceId;
    public String provinceName;
    public String remarks;
    public int statusId;
    public int townId;
    public int typeId;
    public String typeName; //种类
    public String buyStatusName; //求购状态
    public String cancelReason; //求购的取消原因

    //找款详情附加数据
    public String lookManCancelReason;
    public String lookManTelephone;
    public long lookManCustId = 0;
    public String lookManNickName;
    public String lookManUserLogo;
    public long orderTakeTime;
    public long priceId;
    public String userLogo;

    public String otherImages;//其他Image
    /**
     * Caches for getMarkArr and getOtherImg; null means not yet computed.
     */
    private String[] markArrData = null;
    private String[] otherImg = null;

    public FindBean() {
    }

    //   获取详细地址
    public String getDetialAddress() {
        // Joins province, city, country, area and street text in that order with no separator; a
        // null part becomes the text null.
        return provinceName + cityName + countryName + areaName + address;
    }

    public String[] getMarkArr() {
        // Once cached, the array is returned as is, so later changes to marks are not reflected
        // and every caller shares the same array.
        if (this.markArrData != null) {
        } else if (TextUtils.isEmpty(this.marks)) {
            // Null or empty marks give an empty array rather than null, so callers can loop
            // without a null check.
            this.markArrData = new String[0];
        } else {
            // For example, marks a,b gives [a, b], a,,b keeps an empty middle entry, and a,b,
            // gives [a, b] because String.split drops trailing empty strings.
            this.markArrData = this.marks.split(",");
            if (this.markArrData == null) {
                this.markArrData = new String[0];
            }
        }
        return this.markArrData;
    }

    public String[] getOtherImg() {
        // Same caching as getMarkArr, applied to imgUrl2; once built, the array ignores later
        // changes to imgUrl2.
        if (this.otherImg != null) {
        } else if (TextUtils.isEmpty(this.imgUrl2)) {
            this.otherImg = new String[0];
        } else {
            // One entry per comma separated image URL, e.g. two URLs joined by a comma give a two
            // element array.
            this.otherImg = this.imgUrl2.split(",");
            if (this.otherImg == null) {
                this.otherImg = new String[0];
            }
        }
        return this.otherImg;
    }

    /**
     * Reads the fields back in writeToParcel order; inserting, removing or reordering a field here
     * without the same change there shifts every later read.
     */
    protected FindBean(Parcel in) {
        address = in.readString();
        areaId = in.readInt();
        addressId = in.readInt();
        areaName = in.readString();
        askId = in.readInt();
        askNo = in.readString();
        buyer = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        countryId = in.readInt();
        countryName = in.readString();
        createdTime = in.readLong();
        custId = in.readLong();
        custName = in.readString();
        descriptions = in.readString();
        fastType = in.readInt();
        favAmt = in.readInt();
        fromDardtype = in.readInt();
        fromDomain = in.readInt();
        goodsAmt = in.readInt();
        goodsName = in.readString();
        imgUrl = in.readString();
        imgUrl2 = in.readString();
        marks = in.readString();
        orderAmt = in.readInt();
        passPaytime = in.readInt();
        passPjtime = in.readInt();
        passShtime = in.readInt();
        passThtime = in.readInt();
        passTktime = in.readInt();
        payId = in.readInt();
        payStatus = in.readInt();
        payType = in.readInt();
        phone = in.readString();
        priceCount = in.readInt();
        provinceId = in.readInt();
        provinceName = in.readString();
        remarks = in.readString();
        statusId = in.readInt();
        townId = in.readInt();
        typeId = in.readInt();
        typeName = in.readString();
        buyStatusName = in.readString();
        cancelReason = in.readString();
        lookManCancelReason = in.readString();
        lookManTelephone = in.readString();
        lookManCustId = in.readLong();
        lookManNickName = in.readString();
        lookManUserLogo = in.readString();
        orderTakeTime = in.readLong();
        priceId = in.readLong();
        userLogo = in.readString();
        // Restores the caches as written; if a getter was never called before parcelling, null was
        // written and comes back null, so the getter later recomputes from marks or imgUrl2.
        markArrData = in.createStringArray();
        otherImg = in.createStringArray();
    }

    @Override
    public int describeContents() {
        // No file descriptors are included, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; writeString and readString carry a null through unchanged.
        dest.writeString(address);
        dest.writeInt(areaId);
        dest.writeInt(addressId);
        dest.writeString(areaName);
        dest.writeInt(askId);
        dest.writeString(askNo);
        dest.writeString(buyer);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(countryId);
        dest.writeString(countryName);
        dest.writeLong(createdTime);
        dest.writeLong(custId);
        dest.writeString(custName);
        dest.writeString(descriptions);
        dest.writeInt(fastType);
        dest.writeInt(favAmt);
        dest.writeInt(fromDardtype);
        dest.writeInt(fromDomain);
        dest.writeInt(goodsAmt);
        dest.writeString(goodsName);
        dest.writeString(imgUrl);
        dest.writeString(imgUrl2);
        dest.writeString(marks);
        dest.writeInt(orderAmt);
        dest.writeInt(passPaytime);
        dest.writeInt(passPjtime);
        dest.writeInt(passShtime);
        dest.writeInt(passThtime);
        dest.writeInt(passTktime);
        dest.writeInt(payId);
        dest.writeInt(payStatus);
        dest.writeInt(payType);
        dest.writeString(phone);
        dest.writeInt(priceCount);
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeString(remarks);
        dest.writeInt(statusId);
        dest.writeInt(townId);
        dest.writeInt(typeId);
        dest.writeString(typeName);
        dest.writeString(buyStatusName);
        dest.writeString(cancelReason);
        dest.writeString(lookManCancelReason);
        dest.writeString(lookManTelephone);
        dest.writeLong(lookManCustId);
        dest.writeString(lookManNickName);
        dest.writeString(lookManUserLogo);
        dest.writeLong(orderTakeTime);
        dest.writeLong(priceId);
        dest.writeString(userLogo);
        // Writes the cached arrays only, not freshly split ones, so an uncomputed cache is sent as
        // null.
        dest.writeStringArray(markArrData);
        dest.writeStringArray(otherImg);
    }

    /**
     * Used by the Android framework to rebuild a FindBean or a FindBean array from a Parcel.
     */
    public static final Creator<FindBean> CREATOR = new Creator<FindBean>() {
        @Override
        public FindBean createFromParcel(Parcel in) {
            return new FindBean(in);
        }

        @Override
        public FindBean[] newArray(int size) {
            return new FindBean[size];
        }
    };
}
