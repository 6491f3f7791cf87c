/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over
 * MsgTargetTypeEnum and MessageTypeEnum. Each array has one slot per constant and is indexed by
 * ordinal(). The listed constants get 1-based numbers in the order written, and every other slot
 * stays 0, which matches no case. Both tables are filled once, in the static initializer, when the
 * class loads.
 */
package app.net;

import com.umbrella.im.db.constant.MessageTypeEnum;
import com.umbrella.im.db.constant.MsgTargetTypeEnum;

public final class MessageEnumSwitchMap {
    /**
     * Index with ordinal(): MAM yields 1, GROUP 2 and SYS 3; any other target yields 0.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum = new int[MsgTargetTypeEnum.values().length];
    /**
     * Assigned inside the static block after the target table is filled; sizing it from values()
     * keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum;

    static {
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.MAM.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.GROUP.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MsgTargetTypeEnum[MsgTargetTypeEnum.SYS.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum = new int[MessageTypeEnum.values().length];
        // Example: MSG_READ.ordinal() reads 1 and GROUP_AGREE_TRANS reads 10, while unlisted
        // message types read 0.
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.MSG_READ.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_NOTE.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_RECEIVE.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_REJECT.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.TRANSFER_EXPIRE.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_RECEIVE.ordinal()] = 6;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_EXPIRE.ordinal()] = 7;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.REDPACKAGE_OVER.ordinal()] = 8;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_EXPEL.ordinal()] = 9;
        $SwitchMap$com$umbrella$im$db$constant$MessageTypeEnum[MessageTypeEnum.GROUP_AGREE_TRANS.ordinal()] = 10;
    }
}
