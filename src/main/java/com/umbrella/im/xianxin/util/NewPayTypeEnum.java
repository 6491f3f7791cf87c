/*
 * Each constant carries the NewPayTypeBean id it stands for, read through getId; there is no
 * lookup from an id back to a constant.
 */
package com.umbrella.im.xianxin.util;

/** The pay methods of the wallet's pay list, by the id of their NewPayTypeBean. */
public enum NewPayTypeEnum {
    TYPE_WITHDRAW(1),
    TYPE_BANKCARD(2),
    TYPE_ALIPAY_CUSTOM(3);

    private final int id;

    NewPayTypeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
