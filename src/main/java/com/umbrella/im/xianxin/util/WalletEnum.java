/*
 * Maps the server's wallet id to a constant, and back through fromCode.
 */
package com.umbrella.im.xianxin.util;

/** The wallets the server keeps a balance in, by the id it sends as walletId / walletType. */
public enum WalletEnum {
    WALLET_SXY(1),
    WALLET_NEW_PAY(2),
    WALLET_ALIPAY(3);

    private final int id;

    WalletEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * A linear search over values(); an id that no constant has gives null, which BillActivity
     * turns into name index 0.
     */
    public static WalletEnum fromCode(int id) {
        for (WalletEnum wallet : values()) {
            if (wallet.id == id) return wallet;
        }
        return null;
    }
}
