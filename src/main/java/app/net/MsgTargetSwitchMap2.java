/*
 * Maps MsgTargetTypeEnum ordinals to small case numbers: GROUP to 1, MAM to 2, and every other
 * constant to the default 0. The two arrays hold identical values, and each is sized from
 * values(), so any ordinal indexes in range.
 */
package app.net;

import com.umbrella.im.db.constant.MsgTargetTypeEnum;

public final class MsgTargetSwitchMap2 {
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum = new int[MsgTargetTypeEnum.values().length];
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$;

    static {
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.GROUP.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.MAM.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$ = new int[MsgTargetTypeEnum.values().length];
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$[MsgTargetTypeEnum.GROUP.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum$[MsgTargetTypeEnum.MAM.ordinal()] = 2;
    }
}
