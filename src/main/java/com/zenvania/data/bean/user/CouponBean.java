/*
 * A discount ticket with public fields; for example, tktReduceRmb 10 and tktUseCondit 50 take 10
 * yuan off an ask priced 50 or more.
 */
package com.zenvania.data.bean.user;

/**
 * A discount ticket: it takes tktReduceRmb yuan off an ask whose price is at least tktUseCondit.
 */
public class CouponBean {
    public long id;
    public int tktReduceRmb;
    public int tktUseCondit;

    @Override
    public String toString() {
        return "CouponBean{" +
                "id=" + id +
                ", tktReduceRmb=" + tktReduceRmb +
                ", tktUseCondit=" + tktUseCondit +
                '}';
    }
}
