/*
 * Lookup table from NewPayValidateType ordinals to case numbers: TYPE_ADD_BANK is 1, TYPE_RECHARGE
 * is 2 and TYPE_SEND_REDPACKET is 3. Other constants read 0, so they land in a switch's default
 * branch.
 */
package app.net;

import com.umbrella.im.xianxin.util.NewPayValidateType;

public final class PayValidateSwitchMap {
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$NewPayValidateType = new int[NewPayValidateType.values().length];

    static {
        $SwitchMap$com$umbrella$im$xianxin$util$NewPayValidateType[NewPayValidateType.TYPE_ADD_BANK.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$NewPayValidateType[NewPayValidateType.TYPE_RECHARGE.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$util$NewPayValidateType[NewPayValidateType.TYPE_SEND_REDPACKET.ordinal()] = 3;
    }
}
