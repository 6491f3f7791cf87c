/*
 * Two tables give GROUP and MAM opposite case numbers, and every other target type reads 0 in
 * both.
 */
package app.net;

import com.umbrella.im.db.constant.MsgTargetTypeEnum;

// Ordinal lookup tables for switch statements over the message target types.
public final class MsgTargetSwitchMap {
    /**
     * GROUP is 1 and MAM is 2 here; the second table below swaps them.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum = new int[MsgTargetTypeEnum.values().length];
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$;

    static {
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.GROUP.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.MAM.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$ = new int[MsgTargetTypeEnum.values().length];
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$[MsgTargetTypeEnum.MAM.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$[MsgTargetTypeEnum.GROUP.ordinal()] = 2;
    }
}
