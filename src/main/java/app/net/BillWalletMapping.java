/*
 * Tables from enum constant to a small case number, built once when the class loads. Each array is
 * sized by values().length and indexed by ordinal(), so every entry stays tied to its constant
 * even if an enum is reordered.
 */
package app.net;

import com.umbrella.im.xianxin.util.BillType;
import com.umbrella.im.xianxin.util.WalletEnum;

public final class BillWalletMapping {
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$BillType = new int[BillType.values().length];
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum;

    static {
        // The six listed BillType constants get cases 1 to 6, e.g. WEBOX_TRANSFER is 3; any
        // constant not listed keeps the default 0.
        $SwitchMap$com$umbrella$im$xianxin$util$BillType[BillType.WEBOX_RECHARGE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$BillType[BillType.WEBOX_REDPACKET.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$util$BillType[BillType.WEBOX_TRANSFER.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$util$BillType[BillType.WEBOX_WITHHOLDING.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$xianxin$util$BillType[BillType.WEBOX_REDPACKET_REFUND.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$xianxin$util$BillType[BillType.WEBOX_TRANSFER_REFUND.ordinal()] = 6;
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum = new int[WalletEnum.values().length];
        // The three listed WalletEnum constants get cases 1 to 3.
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_SXY.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_NEW_PAY.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$util$WalletEnum[WalletEnum.WALLET_ALIPAY.ordinal()] = 3;
    }
}
