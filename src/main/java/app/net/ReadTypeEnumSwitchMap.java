/*
 * Maps MessageReadTypeEnum ordinals to case numbers for a switch: TRANSFER_RECEIVE 1,
 * TRANSFER_REJECT 2, TRANSFER_EXPIRE 3, and every other constant 0, which matches no case.
 */
package app.net;

import com.umbrella.im.db.constant.MessageReadTypeEnum;

public final class ReadTypeEnumSwitchMap {
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum = new int[MessageReadTypeEnum.values().length];

    static {
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum[MessageReadTypeEnum.TRANSFER_RECEIVE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum[MessageReadTypeEnum.TRANSFER_REJECT.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum[MessageReadTypeEnum.TRANSFER_EXPIRE.ordinal()] = 3;
    }
}
