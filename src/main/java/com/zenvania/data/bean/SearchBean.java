/*
 * Holds two lists of search keywords, a hot list and a history list, and each element is the
 * nested SearchKeyBean that wraps one string. Both classes are Parcelable: SearchBean writes the
 * hot list and then the history list with writeList, and its Parcel constructor reads them back in
 * that order into freshly allocated lists. It passes SearchKeyBean's class loader so each element
 * is rebuilt through SearchKeyBean.CREATOR. The getters replace a null list with a stored empty
 * one, so callers can add keys directly.
 */
package com.zenvania.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchBean implements Parcelable {

    private List<SearchKeyBean> hotList;
    private List<SearchKeyBean> historyList;

    public SearchBean() {
    }

    protected SearchBean(Parcel in) {
        // The lists are created before readList fills them, so both fields are non-null after
        // unparcelling.
        hotList = new ArrayList<>();
        in.readList(hotList, SearchKeyBean.class.getClassLoader());
        historyList = new ArrayList<>();
        in.readList(historyList, SearchKeyBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(hotList);
        dest.writeList(historyList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean(in);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };

    public List<SearchKeyBean> getHotList() {
        if (hotList == null) {
            hotList = new ArrayList<>();
        }
        return hotList;
    }

    public List<SearchKeyBean> getHistoryList() {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        return historyList;
    }

    @Override
    public String toString() {
        return "SearchBean{" +
                "hotList=" + hotList +
                ", historyList=" + historyList +
                '}';
    }

    /**
     * Static nested, so it can be created and parcelled without an outer SearchBean; its parcel
     * form is the single key string.
     */
    public static class SearchKeyBean implements Parcelable {
        public String key;

        public SearchKeyBean() {
        }

        protected SearchKeyBean(Parcel in) {
            key = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SearchKeyBean> CREATOR = new Creator<SearchKeyBean>() {
            @Override
            public SearchKeyBean createFromParcel(Parcel in) {
                return new SearchKeyBean(in);
            }

            @Override
            public SearchKeyBean[] newArray(int size) {
                return new SearchKeyBean[size];
            }
        };

        @Override
        public String toString() {
            return "SearchKeyBean{" +
                    "key='" + key + '\'' +
                    '}';
        }
    }
}
