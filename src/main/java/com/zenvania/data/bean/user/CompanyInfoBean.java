/*
 * Two public contact fields that callers read directly; toString prints both with their names.
 */
package com.zenvania.data.bean.user;

/**
 * Contact data of the company behind a room: companyTele is dialled as "tel:" + companyTele,
 * companyInfo is the text of the company popup.
 */
public class CompanyInfoBean {
    public String companyTele;
    public String companyInfo;

    @Override
    public String toString() {
        return "CompanyInfoBean{" +
                "companyTele='" + companyTele + '\'' +
                ", companyInfo='" + companyInfo + '\'' +
                '}';
    }
}
