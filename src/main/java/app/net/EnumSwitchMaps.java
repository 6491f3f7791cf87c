/*
 * Holds three lookup tables that turn message enum constants into small case numbers for switch
 * statements. Each table is sized to its enum's constant count and indexed by ordinal, so it still
 * works if the constants are reordered. A constant not set below keeps the default 0, which no
 * listed constant uses.
 */
package app.net;

import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;

// Ordinal lookup tables for switch statements over the message enums.
public final class EnumSwitchMaps {
    /**
     * Target types MAM, GROUP, SYS, NEWS, AUTOREPLY and EXCLUDE_CLIENT map to 1 through 6 in that
     * order.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum = new int[MsgTargetTypeEnum.values().length];
    /**
     * Covers the transfer types: TRANSFER_RECEIVE 1, TRANSFER_REJECT 2, TRANSFER_EXPIRE 3.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum;
    /**
     * A second table over the same enum, for the REDPACKAGE types: REDPACKAGE_RECEIVE 1,
     * REDPACKAGE_EXPIRE 2, REDPACKAGE_OVER 3.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum$;

    static {
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.MAM.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.GROUP.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.SYS.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.NEWS.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.AUTOREPLY.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.EXCLUDE_CLIENT.ordinal()] = 6;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum = new int[MessageTypeEnum.values().length];
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_RECEIVE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_REJECT.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_EXPIRE.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum$ = new int[MessageTypeEnum.values().length];
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum$[MessageTypeEnum.REDPACKAGE_RECEIVE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum$[MessageTypeEnum.REDPACKAGE_EXPIRE.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum$[MessageTypeEnum.REDPACKAGE_OVER.ordinal()] = 3;
    }
}
