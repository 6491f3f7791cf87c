/*
 * Maps each TAB_RED constant's ordinal to a switch case number: TAB_RANDOM to 1 and TAB_EXCLUSIVE
 * to 2. Any other constant stays at 0.
 */
package app.net;

import com.umbrella.im.xianxin.wallet.redpacket.NewSendRedpacketActivity;

public final class RedPacketTabMap {
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$wallet$redpacket$NewSendRedpacketActivity$TAB_RED = new int[NewSendRedpacketActivity.TAB_RED.values().length];

    static {
        $SwitchMap$com$umbrella$im$xianxin$wallet$redpacket$NewSendRedpacketActivity$TAB_RED[NewSendRedpacketActivity.TAB_RED.TAB_RANDOM.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$wallet$redpacket$NewSendRedpacketActivity$TAB_RED[NewSendRedpacketActivity.TAB_RED.TAB_EXCLUSIVE.ordinal()] = 2;
    }
}
