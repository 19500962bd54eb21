/*
 * A single public balance field; toString prints it as VirBean{virTotal=n}.
 */
package com.zenvania.data.bean.user;

/**
 * The user's coin ("锦豆") balance.
 */
public class VirBean {
    public long virTotal;

    @Override
    public String toString() {
        return "VirBean{" +
                "virTotal=" + virTotal +
                '}';
    }
}
