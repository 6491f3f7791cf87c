/*
 * Two identical lookup tables, indexed by MessageReadTypeEnum ordinal, map three constants to the
 * case numbers 1, 2 and 3. Every other constant maps to 0, the array default.
 */
package app.net;

import com.umbrella.im.db.constant.MessageReadTypeEnum;

public final class ReadTypeSwitchMap {
    /**
     * Sized from values().length, so each ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum = new int[MessageReadTypeEnum.values().length];
    public static final int[] $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum$;

    static {
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum[MessageReadTypeEnum.REDPACKAGE_RECEIVE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum[MessageReadTypeEnum.REDPACKAGE_OVER.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum[MessageReadTypeEnum.REDPACKAGE_EXPIRE.ordinal()] = 3;
        // The second table is filled in the static block, after the first, with the same three
        // entries.
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum$ = new int[MessageReadTypeEnum.values().length];
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum$[MessageReadTypeEnum.REDPACKAGE_RECEIVE.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum$[MessageReadTypeEnum.REDPACKAGE_OVER.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$db$constant$MessageReadTypeEnum$[MessageReadTypeEnum.REDPACKAGE_EXPIRE.ordinal()] = 3;
    }
}
