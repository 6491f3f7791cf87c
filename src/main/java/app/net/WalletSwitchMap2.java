/*
 * Lookup table from WalletEnum ordinals to case numbers: WALLET_NEW_PAY is 1, WALLET_SXY is 2 and
 * WALLET_ALIPAY is 3. Any other constant reads 0.
 */
package app.net;

import com.umbrella.im.xianxin.util.WalletEnum;

public final class WalletSwitchMap2 {
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum = new int[WalletEnum.values().length];

    static {
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_NEW_PAY.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_SXY.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_ALIPAY.ordinal()] = 3;
    }
}
