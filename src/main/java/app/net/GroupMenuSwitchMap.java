/*
 * Holds two tables that turn a GroupMenuEnum constant into a small case number for two separate
 * switch statements. Each array has one slot per enum constant and is indexed by ordinal(), so the
 * mapping is built at class initialization from the live enum and does not depend on the order the
 * constants are declared in. Slots never assigned stay 0, which no case uses, so such constants
 * fall to a switch's default branch. The first table numbers 20 constants from 1 to 20, the second
 * numbers 14 from 1 to 14.
 */
package app.net;

import com.umbrella.im.xianxin.util.GroupMenuEnum;

/* Ordinal lookup tables used by two switch statements over GroupMenuEnum. */
public final class GroupMenuSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; for example, the slot at
     * TYPE_GROUP_NAME.ordinal() holds 8 whatever that constant's position in the enum.
     */
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum = new int[GroupMenuEnum.values().length];
    /**
     * Declared final without an initializer, so the static block below must assign it exactly once
     * before class initialization finishes.
     */
    public static final int[] $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$;

    static {
        // Case numbers rise by one in the order listed; a switch reading this table tests these
        // numbers, not the ordinals.
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MANAGER.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_REDPACKET_PERMISSION.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MUTE_MANAGER.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MEMBER_PROTECT_MANAGER.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_REDPACKET_MANAGER.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_BAN_REDPACKET.ordinal()] = 6;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_CANCEL_BAN_REDPACKET.ordinal()] = 7;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_NAME.ordinal()] = 8;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_BUGLE.ordinal()] = 9;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_HEAD.ordinal()] = 10;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_UPGRAL.ordinal()] = 11;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MEMBER_RECORD.ordinal()] = 12;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MESSAGE_CLEAR.ordinal()] = 13;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MUTE.ordinal()] = 14;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_REMOVE_MUTE.ordinal()] = 15;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_SET_MANAGER.ordinal()] = 16;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_CANCEL_MANAGER.ordinal()] = 17;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_MAKET_HELP.ordinal()] = 18;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_REDPACKET_DEFAULT_P.ordinal()] = 19;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum[GroupMenuEnum.TYPE_GROUP_CUSTOMER.ordinal()] = 20;
        // Built apart from the first table because the two switches cover different constants; the
        // same number, such as 1, stands for a different constant in each.
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$ = new int[GroupMenuEnum.values().length];
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_SHOW_PINREDPACKET_AMOUNT.ordinal()] = 1;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_MEMBER_PROTECT.ordinal()] = 2;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_CODE.ordinal()] = 3;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_SHOW_EXCLUSIVEREDPACKET.ordinal()] = 4;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_MEMBER_SHOW_PINREDPACKET.ordinal()] = 5;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_ALL_MUTE.ordinal()] = 6;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_MEMBER_INVITE.ordinal()] = 7;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_SCREENSHOT.ordinal()] = 8;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_ZS_REDPACKET.ordinal()] = 9;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_ALIPAY_ZSREDPACKET.ordinal()] = 10;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_SHOW_GROUP_NUM.ordinal()] = 11;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_SHOW_NOTGETREDPACKET.ordinal()] = 12;
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_GET_NOTGETREDPACKET.ordinal()] = 13;
        // Any constant not listed here, including the 20 from the first table, reads as 0 in this
        // array.
        $SwitchMap$com$umbrella$im$xianxin$util$GroupMenuEnum$[GroupMenuEnum.TYPE_GROUP_SHOW_REDPACKET_GETINFO.ordinal()] = 14;
    }
}
